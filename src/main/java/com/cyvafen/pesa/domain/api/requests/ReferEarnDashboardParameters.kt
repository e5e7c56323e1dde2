package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * Represents the request parameters for the **Refer & Earn** dashboard.
 *
 * @property sessionToken The session token used to authenticate the user.
 */
data class ReferEarnDashboardParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String
) :  ContainingSessionToken<ReferEarnDashboardParameters> {
    /**
     * Creates a new instance of [ReferEarnDashboardParameters] with an updated [sessionToken].
     *
     * @param newToken The updated session token.
     * @return A new instance with the provided session token.
     */
    override fun withUpdatedToken(newToken: String): ReferEarnDashboardParameters {
        // The token is the only field, so the new instance differs from this one solely by the
        // token passed in.
        return this.copy(sessionToken = newToken)
    }

    /**
     * Returns a string representation of this object with a truncated session token.
     *
     * @return A string representation of the request parameters with a truncated session token.
     */
    override fun toString(): String {
        // The token is shortened before printing so the full value stays out of anything that
        // prints this request.
        return "ReferEarnDashboardParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }

}
