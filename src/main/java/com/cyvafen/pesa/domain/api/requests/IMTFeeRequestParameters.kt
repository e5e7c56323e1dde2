/*
 * Holds the fee request body that Jackson writes under the getter annotations' names, so
 * agentNumber goes out as TargetMSISDN. As a ContainingSessionToken it yields copies that carry a
 * new session token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.obfuscatePin
import unnamed.truncateToken

data class IMTFeeRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("PINCode")
    val pin: String? = null,
    @get:JsonProperty("Amount")
    val amount: Double,
    @get:JsonProperty("TargetMSISDN")
    val agentNumber: String,
    @get:JsonProperty("DeviceToken")
    val deviceToken: String? = null,
    @get:JsonProperty("IsMerchant")
    val isMerchant: Boolean? = null,
    @get:JsonProperty("AllowFreeP2PTransaction")
    val AllowFreeP2PTransaction: Boolean? = true,
    @get:JsonProperty("TigoMerchantPay")
    val tigoMerchantPay: String? = null,
    @get:JsonProperty("ShortCode")
    val shortCode: String? = null


) : ContainingSessionToken<IMTFeeRequestParameters> {
    /**
     * Builds a copy that differs only in sessionToken and leaves the original unchanged.
     */
    override fun withUpdatedToken(newToken: String): IMTFeeRequestParameters {
        return copy(sessionToken = newToken)
    }

    /**
     * Shows only sessionToken and pin, each passed through its helper, plus isMerchant; amount and
     * the numbers are left out.
     */
    override fun toString(): String {
        return "IMTFeeRequestParameters(" +
                "sessionToken='${sessionToken.truncateToken()}', " +
                "IsMerchant = ${isMerchant}, "+
                "pin=${pin.obfuscatePin()}, " +
                "[other sensitive data obfuscated])"
    }
}
