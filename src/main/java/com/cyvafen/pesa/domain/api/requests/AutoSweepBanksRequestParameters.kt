/*
 * Request body holding a session token and a WLBanks value, which is sent as the string "true"
 * unless the caller passes another value.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class AutoSweepBanksRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("WLBanks") val WLBanks: String = "true"
) : ContainingSessionToken<AutoSweepBanksRequestParameters> {
    override fun withUpdatedToken(newToken: String): AutoSweepBanksRequestParameters =
        copy(sessionToken = newToken)

    /**
     * Only the truncated token is printed, not WLBanks.
     */
    override fun toString(): String =
        "AutoSweepBanksRequestParameters(sessionToken='${truncateToken(sessionToken)}'}')"
}
