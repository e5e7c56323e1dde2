/*
 * Request for a merchant's user list, built from a session token and an optional Ean. Through
 * ContainingSessionToken, withUpdatedToken returns a copy with the new token and the same Ean.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class MerchantUserListEntityRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("Ean")
    val ean: String? = null
) : ContainingSessionToken<MerchantUserListEntityRequestParameters> {
    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    /**
     * Runs the token through truncateToken rather than printing the raw value.
     */
    override fun toString(): String {
        return "EntitiesRequestParameters(" +
                "sessionToken='${sessionToken.truncateToken()}', " +
                "ean=$ean" +
                ")"
    }
}
