/*
 * Holds the JSON body of a request built around an amount and a Masterpass merchant id. Jackson
 * writes each property under the capitalized key in its getter annotation, such as SessionToken or
 * PINCode. Through ContainingSessionToken, withUpdatedToken can swap in a new session token, and
 * toString masks the token and the pin.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class MasterPassFeeRequestParameters(

    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("PINCode")
    val pin: String? = null,

    @get:JsonProperty("Amount")
    val amount: Double,

    @get:JsonProperty("MasterpassMerchantId")
    val masterpassMerchantId: String,

    @get:JsonProperty("DeviceToken")
    val deviceToken: String? = null,

    @get:JsonProperty("IsMerchant")
    val isMerchant: Boolean? = null,

    @get:JsonProperty("AllowFreeP2PTransaction")
    val AllowFreeP2PTransaction: Boolean? = true,

    @get:JsonProperty("TigoMerchantPay")
    val tigoMerchantPay: String? = null

) : ContainingSessionToken<MasterPassFeeRequestParameters> {

    /**
     * Builds a new instance through copy, so the receiver is left unchanged and every other field,
     * pin included, carries over as is.
     */
    override fun withUpdatedToken(newToken: String): MasterPassFeeRequestParameters =
        copy(sessionToken = newToken)

    override fun toString(): String {
        return "MasterPassFeeRequestParameters(" +
            "sessionToken='${sessionToken.truncateToken()}', " +
            "MasterpassMerchantId = $masterpassMerchantId, " +
            "TigoMerchantPay = $tigoMerchantPay, " +
            "IsMerchant = $isMerchant, " +
            "pin=${pin.obfuscatePin()}, " +
            "[other sensitive data obfuscated])"
    }
}
