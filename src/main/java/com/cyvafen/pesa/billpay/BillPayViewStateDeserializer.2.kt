package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.billpay.BillPayViewState

object BillPayViewStateDeserializer: Function1<String, BillPayViewState> {
    override fun invoke(it: String): BillPayViewState {
        // Parse failures propagate to the caller because nothing here catches them.
        val value = ParserProvider.instance.readValue(it, BillPayViewStateTypeReference()) as BillPayViewState
        return value
    }
}
