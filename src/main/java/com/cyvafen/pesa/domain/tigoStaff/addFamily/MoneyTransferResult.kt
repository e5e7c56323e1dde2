/*
 * Outcome of a money transfer; only the transaction id is required.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

data class MoneyTransferResult(
    val transactionId: String,
    val description: String? = null,
    val transactionDate: String? = null
)
