/*
 * Wraps only a session token for an eligibility check, with a copy-based token swap and a string
 * form that shows the truncated token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class BoomCheckEligibilityParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String
) :  ContainingSessionToken<BoomCheckEligibilityParameters> {
  override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        return "BoomCheckEligibilityParameters(" +
                "sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
