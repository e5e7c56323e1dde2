/*
 * Wraps the session token sent with an offers request. withUpdatedToken returns a copy carrying
 * the new token, and toString shows only the shortened token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class OffersRequestParameters(@get:JsonProperty("SessionToken") val sessionToken: String) :
    ContainingSessionToken<OffersRequestParameters> {

    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        return "OffersRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
