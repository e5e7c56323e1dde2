/*
 * Request body pairing the session token with an msisdn, serialized under the getter JSON names;
 * withUpdatedToken yields a copy with only the token swapped.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TigoStaffGetUserName(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("msisdn") val msisdn: String
) : ContainingSessionToken<TigoStaffGetUserName> {
  override fun withUpdatedToken(newToken: String): TigoStaffGetUserName {
    return copy(sessionToken = newToken)
  }

    /**
     * The msisdn is left out of this string.
     */
    override fun toString() = "TigoStaffGetUserName(sessionToken='${sessionToken.truncateToken()}'"
}
