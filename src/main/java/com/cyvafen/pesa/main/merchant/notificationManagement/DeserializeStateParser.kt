/*
 * Turns a serialized ChapChapViewState string back into an object, using the parser returned by
 * ParserProvider.getInstance().
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object DeserializeStateParser :
    (String) -> ChapChapViewState {
    override fun invoke(viewState: String): ChapChapViewState {
        // The anonymous TypeReference subclass keeps the generic target type at runtime, and any
        // readValue failure goes to the caller because nothing is caught here.
        return ParserProvider.getInstance().readValue(viewState, object :
            TypeReference<ChapChapViewState>() {})
    }
}
