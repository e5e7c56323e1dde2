/*
 * Carries the session token and CSD number for a CSD PIN request, serialized by Jackson under the
 * annotated names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class RequestCSDPinParameter(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,
        @get:JsonProperty("CsdNumber")
        val csdNumber: String
) : ContainingSessionToken<RequestCSDPinParameter> {
    /**
     * Returns a new instance with only the token replaced, so csdNumber carries over.
     */
    override fun withUpdatedToken(newToken: String): RequestCSDPinParameter {
        return copy(sessionToken = newToken)
    }

    /**
     * Shows a truncated token and leaves out the CSD number.
     */
    override fun toString(): String {
        return "RequestCSDPinParameter(sessionToken='" + sessionToken.truncateToken() + "'}')"
    }

}
