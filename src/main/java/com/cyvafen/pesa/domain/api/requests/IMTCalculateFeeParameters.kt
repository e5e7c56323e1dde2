/*
 * Fee-calculation request body; Jackson reads the JSON keys from annotated getters, and every
 * field but isMerchant defaults to an empty string or 0.0.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class IMTCalculateFeeParameters(
    @get:JsonProperty("SessionToken") var sessionToken: String? = "",
    @get:JsonProperty("ShortCode") var shortCode: String? = "",
    @get:JsonProperty("TargetMSISDN") var targetMobileNumber: String? = "",
    @get:JsonProperty("ReceiverMsisdn") var receiverMobileNumber: String? = "",
    @get:JsonProperty("Amount") var amount: Double? = 0.0,
    @get:JsonProperty("IsMerchant") val isMerchant: Boolean? = null
) : ContainingSessionToken<IMTCalculateFeeParameters> {
    override fun withUpdatedToken(newToken: String): IMTCalculateFeeParameters =
        this.copy(sessionToken = newToken)

    /**
     * The !! throws a NullPointerException if sessionToken was set to null; only the truncated
     * token and shortCode are printed.
     */
    override fun toString(): String =
        "IMTCalculateFeeParameters(sessionToken = '${sessionToken!!.truncateToken()}', shortCode='$shortCode'}')"
}
