/*
 * Request to verify a user entity by target MSISDN and PIN under a session token. withUpdatedToken
 * builds a copy, so the original stays unchanged and the target and PIN carry over.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class MerchantVerifyUserEntitiesRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("TargetMSISDN")
    val TargetMSISDN: String? = null,
    @get:JsonProperty("PINCode")
    val PINCode: String? = null,
) : ContainingSessionToken<MerchantVerifyUserEntitiesRequestParameters> {
    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    /**
     * Leaves PINCode out entirely and runs the token through truncateToken, so only TargetMSISDN
     * is printed as is.
     */
    override fun toString(): String {
        return "MerchantVerifyUserEntitiesRequestParameters(" +
                "sessionToken='${sessionToken.truncateToken()}', " +
                "TargetMSISDN=$TargetMSISDN" +
                ")"
    }
}
