/*
 * Parses a serialized string into a ChapChapViewState through the Jackson mapper held by
 * ParserProvider.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object DeserializeStateParser : (String) -> ChapChapViewState {
    /**
     * Nothing is caught here, so input that readValue cannot parse fails the caller.
     */
    override fun invoke(from: String): ChapChapViewState =
        ParserProvider.instance.readValue(from, object : TypeReference<ChapChapViewState>() {})
}
