/*
 * Parses a JSON string into a PayWithCodeViewState with the shared Jackson parser from
 * ParserProvider. The anonymous TypeReference keeps the full target type, and malformed JSON makes
 * readValue throw.
 */
package com.cyvafen.pesa.codes

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.codes.payment.PayWithCodeViewState

object PayWithCodeFragmentDeserializeState : (String) -> PayWithCodeViewState {
    override fun invoke(json: String): PayWithCodeViewState = ParserProvider.getInstance().readValue(json, object : TypeReference<PayWithCodeViewState>(){})
}
