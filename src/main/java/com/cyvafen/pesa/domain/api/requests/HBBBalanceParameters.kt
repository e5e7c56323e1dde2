/*
 * Request body that Jackson writes under HBBMsisdn and SessionToken; the token can be swapped
 * through copy and is shortened when printed.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class HBBBalanceParameters(
    @JsonProperty("HBBMsisdn")
    val hBBMsisdn: String? = null,

    @JsonProperty("SessionToken")
    val sessionToken: String
) : ContainingSessionToken<HBBBalanceParameters> {
    override fun withUpdatedToken(newToken: String): HBBBalanceParameters =
        this.copy(sessionToken = newToken)

    /**
     * Only the truncated token is printed; the msisdn is left out.
     */
    override fun toString(): String =
        "HBBBalanceParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}
