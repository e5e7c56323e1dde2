package com.cyvafen.pesa.codes

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.codes.payment.PayWithCodeViewState

object PayWithCodeFragmentDeserializeState : (String) -> PayWithCodeViewState {
    /**
     * The anonymous TypeReference keeps the generic type for Jackson at runtime, and malformed
     * input makes readValue throw.
     */
    override fun invoke(it: String): PayWithCodeViewState = ParserProvider.getInstance().readValue(it, object : TypeReference<PayWithCodeViewState>(){})
}
