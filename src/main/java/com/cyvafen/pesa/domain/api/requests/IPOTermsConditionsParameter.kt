/*
 * Holds a session token and a TermsConditions value, default 0, which Jackson writes through
 * getter annotations.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class IPOTermsConditionsParameter(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("TermsConditions") val TermsConditions: Int = 0,

    ) : ContainingSessionToken<IPOTermsConditionsParameter> {
    /**
     * Returns a copy with only the token replaced.
     */
    override fun withUpdatedToken(newToken: String): IPOTermsConditionsParameter =
        copy(sessionToken = newToken)

    /**
     * Prints the token only through truncateToken and leaves TermsConditions out.
     */
    override fun toString() = "IPOTermsConditionsParameter(sessionToken='${truncateToken(sessionToken)}'}')"
}
