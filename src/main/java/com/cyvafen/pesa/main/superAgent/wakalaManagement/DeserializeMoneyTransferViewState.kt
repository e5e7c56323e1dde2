/*
 * Parses a JSON string into a MoneyTransferViewState through the shared ParserProvider instance,
 * with MoneyTransferViewStateTypeReference giving Jackson the full target type to build.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

internal object DeserializeMoneyTransferViewState: (String) -> MoneyTransferViewState {
    override fun invoke(json: String) = ParserProvider.instance.readValue<MoneyTransferViewState>(
        json,
        MoneyTransferViewStateTypeReference
    )
}
