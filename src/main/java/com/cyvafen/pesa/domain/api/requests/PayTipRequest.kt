/*
 * Serializes a tip payment as TargetMSISDN and Amount. It has no session token, and toString
 * prints both fields in full.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class PayTipRequest(
    @get:JsonProperty("TargetMSISDN")
    val targetMSISDN: String,

    @get:JsonProperty("Amount")
    val amount: Double
) {
    override fun toString() = "PayTip(targetMSISDN='$targetMSISDN', amount = $amount)"
}
