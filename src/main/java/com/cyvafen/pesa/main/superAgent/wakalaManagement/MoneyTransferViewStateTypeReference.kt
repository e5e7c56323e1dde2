/*
 * A Jackson type token that carries the full MoneyTransferViewState type for
 * DeserializeMoneyTransferViewState.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

object MoneyTransferViewStateTypeReference : TypeReference<MoneyTransferViewState>()
