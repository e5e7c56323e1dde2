/*
 * Parses a JSON string into a LinkVisaViewState with the ParserProvider instance, passing a type
 * reference so the parser knows the target type.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.linkVisa.LinkVisaViewState

/**
 * Encapsulates deserialization object of LinkVisaViewState instance from json
 */
internal object LinkVisaCardFragmentDeserializeState :
    (String) -> LinkVisaViewState {
    /**
     * Parse errors from readValue reach the caller, because nothing here catches them.
     */
    override fun invoke(it: String): LinkVisaViewState =
        ParserProvider.getInstance().readValue(it, LinkVisaCardFragmentDeserializeStateParseJson())
}
