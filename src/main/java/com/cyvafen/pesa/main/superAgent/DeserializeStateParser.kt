/*
 * Parses a JSON text into a list of strings using the shared parser and a typed reference.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.domain.api.ParserProvider

private object DeserializeStateParser : (String) -> List<String> {
    override fun invoke(it: String) = ParserProvider.getInstance().readValue(it, DeserializeStateTypeReference())
}
