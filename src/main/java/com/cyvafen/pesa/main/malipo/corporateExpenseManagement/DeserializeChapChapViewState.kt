/*
 * Turns a JSON string into a ChapChapViewState by passing it, with a new
 * ChapChapViewStateTypeReference, to readValue on the ParserProvider instance.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

object DeserializeChapChapViewState : (String) -> ChapChapViewState {

    override fun invoke(json: String): ChapChapViewState = ParserProvider.getInstance()
            .readValue<ChapChapViewState>(json, ChapChapViewStateTypeReference())
}
