/*
 * Jackson TypeReference subclass that gives readValue MoneyTransferViewState as the target type.
 */
package com.cyvafen.pesa.transfers.topup

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

class MoneyTransferViewStateTypeReference : TypeReference<MoneyTransferViewState>()
