/*
 * Holds the session token, merchant id, Boom id and amount for a discount calculation, each
 * written under its annotated JSON key, with Amount carried as a String rather than a number.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class BoomCalculateDiscountParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("MerchantId") val merchantId: String,
    @get:JsonProperty("BoomId") val boomId: String,
    @get:JsonProperty("Amount") val amount: String

) :  ContainingSessionToken<BoomCalculateDiscountParameters> {
  /**
   * Returns a copy with only the token replaced.
   */
  override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        return "BoomCalculateDiscountParameters(" +
                "sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
