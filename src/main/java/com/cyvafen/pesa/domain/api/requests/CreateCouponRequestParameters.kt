/*
 * Carries the parameters that create a coupon, with a nullable fee alongside the required amount.
 * Jackson writes each field under its capitalized key. pin and overDraftCode are var, so they can
 * change after construction, and withUpdatedToken copies them with their values at call time.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class CreateCouponRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("PINCode")
    var pin: String,

    @get:JsonProperty("TargetMSISDN")
    val agentNumber: String,

    @get:JsonProperty("WalletID")
    val walletId: String? = null,

    @get:JsonProperty("TransactionDescription")
    val transactionDescription: String? = null,

    @get:JsonProperty("Fee")
    val fee: Double? = null,

	@get:JsonProperty("Amount")
	val amount: Double,

    @get:JsonProperty("OverDraftCode")
    var overDraftCode: String? = null,
) : ContainingSessionToken<CreateCouponRequestParameters> {
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        return "CreateCouponRequestParameters(" +
            "sessionToken='${sessionToken.truncateToken()}', " +
            "pin='${pin.obfuscatePin()}', " +
            "OverDraftCode='${overDraftCode}', " +
            "[other sensitive data obfuscated])"
    }
}
