/*
 * Rebuilds a bank-transfer view state from saved JSON using the shared parser instance.
 */
package com.cyvafen.pesa.banktransfer

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.banktransfer.BankTransferViewState

/**
 * @see BankTransferFragment.deserializeState
 */
internal object DeserializeStateLambda : Function1<String, BankTransferViewState> {
    override fun invoke(json: String): BankTransferViewState {
        // The anonymous TypeReference subclass hands the parser the target type at runtime.
        return ParserProvider.getInstance().readValue(json, object :
                TypeReference<BankTransferViewState>() {})
    }
}
