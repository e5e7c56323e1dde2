/*
 * Pairs a value with an Int title and an optional text title.
 */
package com.cyvafen.pesa.domain.transfers

data class TransactionInfoItem(
    val informationTitle: Int,
    val valueInfo: String,
    val informationDynamicTitle: String? = null
)
