/*
 * Parses a JSON string into a BankTransferViewState with the shared parser and the type reference.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.bankSettlements.BankTransferViewState

object DeserializeBankTransferState : (String) -> BankTransferViewState {
    override fun invoke(it: String): BankTransferViewState {
        return ParserProvider.instance.readValue(it, BankTransferViewStateTypeReference())
    }
}
