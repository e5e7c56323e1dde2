/*
 * Parses a JSON string into a ChapChapViewState with the shared mapper from ParserProvider.
 */
package com.cyvafen.pesa.main.ticketing

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

private object StateDeserializer : (String) -> ChapChapViewState {
    override fun invoke(json: String): ChapChapViewState {
        val objectMapper: ObjectMapper = ParserProvider.getInstance()
        // The anonymous TypeReference subclass hands Jackson the target type, and readValue throws
        // when the JSON cannot be mapped.
        val typeRef = object : TypeReference<ChapChapViewState>() {}
        return objectMapper.readValue(json, typeRef)
    }
}
