/*
 * Lets Jackson read JSON into BankTransferViewState by keeping its generic type.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.bankSettlements.BankTransferViewState

class BankTransferViewStateTypeReference : TypeReference<BankTransferViewState>()
