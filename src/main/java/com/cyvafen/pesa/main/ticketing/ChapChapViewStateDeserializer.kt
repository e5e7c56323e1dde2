/*
 * Parses a JSON string into a ChapChapViewState with the parser held by ParserProvider.instance,
 * passing a new ChapChapViewStateTypeReference so the parser knows the full target type.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

@PublishedApi
internal object ChapChapViewStateDeserializer : (String) -> ChapChapViewState {
    override fun invoke(json: String): ChapChapViewState {
        return ParserProvider.instance.readValue(json, ChapChapViewStateTypeReference())
    }
}
