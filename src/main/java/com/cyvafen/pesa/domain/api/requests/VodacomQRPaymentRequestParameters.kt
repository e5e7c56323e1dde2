/*
 * Gathers the session token, PIN, target MSISDN, wallet, amount, description, fee and optional
 * overdraft and tip settings for a QR payment, each serialized by Jackson under its getter's key.
 * withUpdatedToken refreshes the token while keeping every other field, and toString exposes only
 * the token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * All the attributes of a Vodacom QR payment request.
 */

data class VodacomQRPaymentRequestParameters(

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
) : ContainingSessionToken<VodacomQRPaymentRequestParameters> {
    /**
     * Values of var fields such as PINCode and payTip are taken as they stand at call time; later
     * changes to this instance do not reach the copy.
     */
    override fun withUpdatedToken(newToken: String): VodacomQRPaymentRequestParameters = copy(
        sessionToken = newToken,
    )

    /**
     * PIN, amount, fee and tip details stay out of the string.
     */
    override fun toString(): String = "VodacomQRPaymentRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}
