package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

/**
 *
 * @param sessionToken the session token
 * @param guid optional GUID field
 */
data class DstvPackagesRequest (

    @get:JsonProperty("SessionToken")
    var sessionToken: String,

    @get:JsonProperty("GUID")
    var guid: String? = null

) : ContainingSessionToken<DstvPackagesRequest> {

    /**
     * Copies DstvPackagesRequest instance with updated session token
     *
     * @param newToken new session token
     * @return a new DstvPackagesRequest instance with updated session token
     */
    override fun withUpdatedToken(newToken: String): DstvPackagesRequest {
        // copy keeps guid and returns a new instance; this one is unchanged.
        return copy(sessionToken = newToken)
    }

    /**
     * Only the truncated session token is printed and guid is left out, so logging this request
     * never shows the full token.
     */
    override fun toString(): String {
        return "DstvPackagesRequest(sessionToken=${sessionToken.truncateToken()})"
    }
}
