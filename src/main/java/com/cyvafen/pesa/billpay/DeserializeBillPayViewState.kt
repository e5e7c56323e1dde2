/*
 * Parses a JSON string back into a BillPayViewState with the shared parser from ParserProvider.
 */
package com.cyvafen.pesa.billpay

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.billpay.BillPayViewState

private object DeserializeBillPayViewState : (String) -> BillPayViewState {

    override fun invoke(state: String): BillPayViewState {

        // The anonymous TypeReference subclass keeps the full target type at runtime for Jackson;
        // malformed JSON makes readValue throw.
        return ParserProvider.instance.readValue(state, object :
            TypeReference<BillPayViewState>() {})
    }
}
