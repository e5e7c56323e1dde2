/*
 * Function object that parses a string into a ChapChapViewState with the shared ParserProvider
 * instance, passing a new ChapChapViewStateTypeReference on each call.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object DeserializeChapChapViewState : (String) -> ChapChapViewState {
    override fun invoke(it: String): ChapChapViewState {
        return ParserProvider.instance.readValue(
            it,
            ChapChapViewStateTypeReference()
        )
    }

}
