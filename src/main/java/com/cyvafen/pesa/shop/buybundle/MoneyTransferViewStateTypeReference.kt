/*
 * Jackson TypeReference that keeps MoneyTransferViewState as the full target type for
 * deserialisation.
 */
package com.cyvafen.pesa.shop.buybundle

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

internal class MoneyTransferViewStateTypeReference : TypeReference<MoneyTransferViewState>()
