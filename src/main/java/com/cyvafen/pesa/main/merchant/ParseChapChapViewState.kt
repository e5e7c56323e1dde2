package com.cyvafen.pesa.main.merchant

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

/**
 * Takes viewState as Json string with ChapChap details and returns ViewState
 *
 * @param   viewStateString {String}
 * @return  ChapChapViewState; parsing errors are thrown to the caller
 */
internal object ParseChapChapViewState : (String) -> ChapChapViewState {
    override fun invoke(viewStateString: String): ChapChapViewState {
        val parser = ParserProvider.getInstance()
        // The anonymous TypeReference subclass carries the full target type for Jackson; malformed
        // or mismatched JSON throws to the caller.
        return parser.readValue(viewStateString, object : TypeReference<ChapChapViewState>() {})
    }
}
