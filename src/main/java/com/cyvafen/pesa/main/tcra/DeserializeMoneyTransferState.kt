/*
 * Parses a JSON string into a MoneyTransferViewState with the shared parser instance. It passes a
 * TypeReference subclass so that the full target type reaches the parser.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

object DeserializeMoneyTransferState : (String) -> MoneyTransferViewState {
    override fun invoke(json: String): MoneyTransferViewState = ParserProvider.getInstance().readValue(
            json,
            MoneyTransferViewStateTypeReference()
    ) as MoneyTransferViewState
}
