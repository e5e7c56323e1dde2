/*
 * The outcome of a transfer. Only transactionId is required; the other fields default to null.
 */
package com.cyvafen.pesa.domain.transfers

data class MoneyTransferResult(
        val transactionId: String,
        val description: String? = null,
        val transactionDate: String? = null,
        val vat: Double? = null,
        val levyTax: Double? = null,
        val payTipTransactionId: String? = null
)
