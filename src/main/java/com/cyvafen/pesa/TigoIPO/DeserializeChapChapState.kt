/*
 * Turns a serialized string back into a ChapChapViewState through the shared ParserProvider
 * reader; the anonymous TypeReference tells Jackson the target type.
 */
package com.cyvafen.pesa.TigoIPO

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object DeserializeChapChapState: (String) -> ChapChapViewState {
    override fun invoke(serializedState: String): ChapChapViewState =
            ParserProvider.instance
            .readValue(serializedState, object : TypeReference<ChapChapViewState>() {})
}
