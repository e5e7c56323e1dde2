/*
 * Parses a JSON string into a ChapChapViewState. It uses the shared parser from ParserProvider,
 * with a new ChapChapViewStateTypeReference as the target type.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

/**
 * Deserializes a JSON string into a [ChapChapViewState].
 */
object DeserializeChapChapState : (String) -> ChapChapViewState {
    override fun invoke(json: String): ChapChapViewState =
        ParserProvider.getInstance()
            .readValue(json, ChapChapViewStateTypeReference())
}
