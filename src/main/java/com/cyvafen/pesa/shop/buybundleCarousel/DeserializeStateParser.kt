/*
 * Parses a JSON string into a ChapChapViewState with the shared Jackson parser; the anonymous
 * TypeReference gives readValue the target type, and parse errors propagate.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object DeserializeStateParser : (String) -> ChapChapViewState {
    override fun invoke(json: String): ChapChapViewState =
            ParserProvider.getInstance().readValue(json, object : TypeReference<ChapChapViewState>() {})
}
