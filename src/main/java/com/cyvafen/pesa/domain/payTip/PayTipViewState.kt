/*
 * Immutable tip payment state with blank defaults; the total is text, while amount and fee are
 * Double.
 */
package com.cyvafen.pesa.domain.payTip

data class PayTipViewState(
    val tipReceiverName: String = "",
    val tipReceiverNumber: String = "",
    val tipAmount: Double = 0.0,
    val tipFee: Double = 0.0,
    val tipTotal: String = "0.0",
    val tipTransactionId: String = ""
)
