/*
 * Subclassing Jackson's TypeReference keeps BankTransferViewState as the generic type available at
 * runtime for DeserializeStateLambda.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferViewState

internal class ParseBankTransferViewStateTypeReference : TypeReference<BankTransferViewState>()
