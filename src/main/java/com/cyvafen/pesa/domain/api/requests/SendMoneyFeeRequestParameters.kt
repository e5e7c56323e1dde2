/*
 * Holds the fields of a request that Jackson serializes through its getters under the PascalCase
 * JSON keys given in the annotations, and swaps in a new session token by copying the whole
 * object.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 * AllowFreeP2PTransaction defaults to true, while the other optional fields default to null.
 */
data class SendMoneyFeeRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("PINCode") val pin: String? = null,
    @get:JsonProperty("Amount") val amount: Double,
    @get:JsonProperty("TargetMSISDN") val agentNumber: String,
    @get:JsonProperty("DeviceToken") val deviceToken: String? = null,
    @get:JsonProperty("IsMerchant") var isMerchant: Boolean? = null,
    @get:JsonProperty("AllowFreeP2PTransaction") val allowFreeP2PTransaction: Boolean? = true,
    @get:JsonProperty("TigoMerchantPay") var tigoMerchantPay: String? = null,
    @get:JsonProperty("SegmentType") val segmentType: String? = null
) : ContainingSessionToken<SendMoneyFeeRequestParameters> {
    /**
     * Returns a new instance with only the token changed, keeping every other field, including the
     * mutable ones.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)
    override fun toString(): String {
        return "SendMoneyFeeRequestParameters(" +
                "sessionToken='${truncateToken(sessionToken)}', " +
                "agentNumber = $agentNumber, " +
                "IsMerchant = $isMerchant, " +
                "pin=${obfuscatePin(pin)}, " +
                "[other sensitive data obfuscated]" +
                ")"
    }
}
