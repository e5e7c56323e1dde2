package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.main.TransactionConfirmViewState

/**
 * Holder of an operation result and last summary information
 */
data class OperationResult(val result: MoneyTransferResult, val summary: TransactionConfirmViewState) : PartialState
