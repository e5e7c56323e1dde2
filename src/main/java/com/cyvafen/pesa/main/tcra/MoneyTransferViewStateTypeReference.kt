/*
 * Captures MoneyTransferViewState as a full type so that Jackson can deserialize JSON into it.
 */
package com.cyvafen.pesa.main.tcra

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

class MoneyTransferViewStateTypeReference : TypeReference<MoneyTransferViewState>()
