/*
 * Request body that carries only a nullable session token. withUpdatedToken returns a copy holding
 * the new token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class MerchantInfoParameters(
    @get:JsonProperty("SessionToken")
    var sessionToken: String? = ""
) : ContainingSessionToken<MerchantInfoParameters> {

    override fun withUpdatedToken(newToken: String): MerchantInfoParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        // For logging, any non-empty token shows as "***", while a null or empty token shows as an
        // empty string.
        return "MerchantInfoParameters(sessionToken='${if (sessionToken.isNullOrEmpty()) "" else "***"}')"
    }
}
