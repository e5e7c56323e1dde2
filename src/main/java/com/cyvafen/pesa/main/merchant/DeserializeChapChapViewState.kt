/*
 * Parses a JSON string into a ChapChapViewState through the shared ParserProvider instance; the
 * anonymous TypeReference passes the full target type to readValue.
 */
package com.cyvafen.pesa.main.merchant

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object DeserializeChapChapViewState : (String) -> ChapChapViewState {
    override fun invoke(json: String): ChapChapViewState {
        return ParserProvider.getInstance().readValue(json, object : TypeReference<ChapChapViewState>() {})

    }
}
