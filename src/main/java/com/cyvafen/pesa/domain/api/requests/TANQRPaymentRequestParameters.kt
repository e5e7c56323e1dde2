/*
 * Holds the parameters of a TANQR payment, with amount and fee carried as strings plus optional
 * overdraft and tip data; Jackson writes each getter under its annotated key, withUpdatedToken
 * yields a copy with a new session token, and toString shows only the truncated token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

/**
 * PINCode and the overdraft and tip fields are var, so they can be filled in after construction;
 * all other fields change only through copy.
 */
data class TANQRPaymentRequestParameters(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,
        @get:JsonProperty("PINCode")
        var PINCode: String,
        @get:JsonProperty("TargetMSISDN")
        val targetMsisdn: String,
        @get:JsonProperty("WalletID")
        val walletID: String = "",
        @get:JsonProperty("Amount")
        val amount: String,
        @get:JsonProperty("TransactionDescription")
        val transactionDescription: String = "",
        @get:JsonProperty("Fee")
        val fee: String,

        @get:JsonProperty("OverDraftCode")
        var overDraftCode: String? = null,

        @get:JsonProperty("EnablePayTip")
        var enablePayTip: Boolean? = null,

        @get:JsonProperty("PayTip")
        var payTip: PayTipRequest? = null,
        @get:JsonProperty("PaymentService")
        val paymentService: String = "",
        @get:JsonProperty("PaymentCode")
        val paymentCode: String = ""
) : ContainingSessionToken<TANQRPaymentRequestParameters> {
    override fun withUpdatedToken(newToken: String): TANQRPaymentRequestParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "TANQRPaymentRequestParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
