/*
 * Request body holding only a session token, which defaults to an empty string and is sent under
 * the SessionToken key. withUpdatedToken returns a copy carrying the new token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class TigoLinkVisaLinkCardEnqiry(
        @get:JsonProperty("SessionToken")
        var sessionToken: String = ""
) : ContainingSessionToken<TigoLinkVisaLinkCardEnqiry> {
    override fun withUpdatedToken(newToken: String): TigoLinkVisaLinkCardEnqiry {
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "TigoLinkVisaLinkCardEnqiry(sessionToken='${truncateToken(sessionToken)}'"
    }
}
