/*
 * Request body naming the dependent to delete by deleteId, sent alongside the session token under
 * the JSON names set on the getters.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TigoStaffDeleteDependent(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("DeleteId") val deleteId: String
) : ContainingSessionToken<TigoStaffDeleteDependent> {
  /**
   * Yields a copy in which only the token changes.
   */
  override fun withUpdatedToken(newToken: String): TigoStaffDeleteDependent {
    return copy(sessionToken = newToken)
  }

    override fun toString() = "TigoStaffDeleteDependent(sessionToken='${sessionToken.truncateToken()}'"
}
