/*
 * Carries the customer and reference numbers sent with a session token, written by Jackson under
 * PascalCase keys. toString shows only the token, through truncateToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class DSTVRequestParameters(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,

        @get:JsonProperty("CustomerNumber")
        var customerNumber: String? = null,

        @get:JsonProperty("ReferenceNumber")
        var referenceNumber: String? = null

) : ContainingSessionToken<DSTVRequestParameters> {

    /**
     * sessionToken is a val, so a new token can only be applied by building a copy here.
     */
    override fun withUpdatedToken(newToken: String): DSTVRequestParameters = copy(sessionToken = newToken)

    override fun toString(): String {
        return "DSTVRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
