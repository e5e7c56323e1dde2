/*
 * Rebuilds a ChapChapViewState from its serialized text using the shared Jackson mapper obtained
 * from ParserProvider.
 */
package com.cyvafen.pesa.billpay

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object DeserializeState : Function1<String, ChapChapViewState> {
    override fun invoke(serialized: String): ChapChapViewState {
        // The anonymous TypeReference subclass carries the full target type through to Jackson.
        return ParserProvider.getInstance().readValue(serialized, object : TypeReference<ChapChapViewState>() {})
    }
}
