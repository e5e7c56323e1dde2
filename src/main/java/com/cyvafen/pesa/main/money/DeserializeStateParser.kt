/*
 * Parses a JSON string into a List<String> using ParserProvider's shared mapper instance.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.domain.api.ParserProvider

object DeserializeStateParser : (String) -> List<String> {
    override fun invoke(it: String): List<String> =
            ParserProvider.getInstance().readValue(it, ListOfStringTypeReference())
}
