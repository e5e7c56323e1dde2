/*
 * Builds the body of an IPO balance request for one CSD number, serialized under SessionToken and
 * CsdNumber.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class IPOBalanceRequestParameter(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("CsdNumber")
    val csdNumber: String
) : ContainingSessionToken<IPOBalanceRequestParameter> {
    /**
     * Supplies a copy with the new token that keeps csdNumber.
     */
    override fun withUpdatedToken(newToken: String): IPOBalanceRequestParameter {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "IPOBalanceRequestParameter(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
