/*
 * Parses a JSON string into a ChapChapViewState with the shared parser from ParserProvider; the
 * anonymous TypeReference gives readValue the full target type.
 */
package com.cyvafen.pesa.TigoIPO

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object DeserializeStateLambda : (String) -> ChapChapViewState {

    override fun invoke(json: String): ChapChapViewState =
        ParserProvider.getInstance().readValue(json, object : TypeReference<ChapChapViewState>() {})
}
