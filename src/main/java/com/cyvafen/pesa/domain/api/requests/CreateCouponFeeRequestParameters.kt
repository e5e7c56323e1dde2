/*
 * Carries the parameters of a coupon fee request, written by Jackson under keys such as
 * TargetMSISDN and Amount. walletId, pin and isMerchant default to null, while amount must always
 * be given. withUpdatedToken returns a copy holding a new session token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class CreateCouponFeeRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("TargetMSISDN")
    val agentNumber: String,

    @get:JsonProperty("WalletID")
    val walletId: String? = null,

    @get:JsonProperty("PINCode")
    val pin: String? = null,

	@get:JsonProperty("Amount")
	val amount: Double,

    @get:JsonProperty("IsMerchant")
    val isMerchant: Boolean? = null
) : ContainingSessionToken<CreateCouponFeeRequestParameters> {
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        return "CreateCouponFeeRequestParameters("+
            "sessionToken='${sessionToken.truncateToken()}',"+
            " pin=${pin.obfuscatePin()},"+
            " [other sensitive data obfuscated])"
    }
}
