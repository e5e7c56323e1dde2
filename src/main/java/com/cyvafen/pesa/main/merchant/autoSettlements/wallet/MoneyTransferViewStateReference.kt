/*
 * Jackson type token for MoneyTransferViewState, so the deserializer gets the full target type at
 * runtime.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

internal class MoneyTransferViewStateReference : TypeReference<MoneyTransferViewState>()
