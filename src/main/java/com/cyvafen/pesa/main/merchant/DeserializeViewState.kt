/*
 * Parses a string into a PersonalinfoViewState with the parser from ParserProvider, passing a
 * Jackson TypeReference so the target type is given explicitly.
 */
package com.cyvafen.pesa.main.merchant

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoViewState

object DeserializeViewState : (String) -> PersonalinfoViewState {
    override fun invoke(it: String) = ParserProvider.getInstance().readValue<PersonalinfoViewState>(
        it,
        object : TypeReference<PersonalinfoViewState>() {}
    )
}
