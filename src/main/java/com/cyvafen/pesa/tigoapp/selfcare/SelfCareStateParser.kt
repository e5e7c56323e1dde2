/*
 * Parses a JSON array string into a list of strings through ParserProvider.getInstance().
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider

internal object SelfCareStateParser : (String) -> List<String> {
    /**
     * The anonymous TypeReference keeps List<String> at runtime despite erasure; Jackson throws on
     * malformed input.
     */
    override fun invoke(value: String): List<String> =
        ParserProvider.getInstance().readValue(value, object : TypeReference<List<String>>() {})
}
