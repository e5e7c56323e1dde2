/*
 * Partial state that pairs a money transfer result with its transaction summary.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

import com.cyvafen.pesa.domain.main.TransactionConfirmViewState

data class OperationResult(
    val result: MoneyTransferResult,
    val summary: TransactionConfirmViewState
) : PartialState
