/*
 * Parses a JSON string into a MoneyTransferViewState through ParserProvider.instance, passing a
 * MoneyTransferViewStateReference so the parser receives the full target type.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

internal val DeserializeMoneyTransferViewState: (String) -> MoneyTransferViewState = { json ->
    ParserProvider.instance.readValue<MoneyTransferViewState>(json, MoneyTransferViewStateReference())
}
