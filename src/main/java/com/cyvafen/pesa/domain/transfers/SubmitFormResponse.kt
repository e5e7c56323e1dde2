/*
 * Holds one transfer's receiver, amount, fee and total, plus optional agent, bank, merchant, payee
 * and tax details. Only the first six fields must be given; the rest default to empty strings,
 * zero or null.
 */
package com.cyvafen.pesa.domain.transfers

/**
 * As a data class it gets value equality and copy, so optional fields can be filled in later
 * through copy.
 */
data class SubmitFormResponse(
    val receiverNumber: String,
    val receiverName: String,
    val amount: Double,
    val fee: Double,
    val total: Double,
    val description: String?,
    val voucher: Boolean? = null,
    val agentName: String = "",
    val agentCode: String = "",
    val bankName: String = "",
    val accountNumber: String = "",
    val merchantId: String = "",
    val photo: String = "",
    val location: String = "",
    val additionalInfo: String = "",
    val companyNumber: String = "",
    val sendAsCashOut: Boolean? = null,
    val cashOutFee: Double = 0.0,
    val payeeName: String? = null,
    val payeeNumber: String? = null,
    val transactionType: String? = null,
    val VAT: Double? = null,
    val lexyTax: Double? = null,
    val discount: Double? = null
)
