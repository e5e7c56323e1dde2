/*
 * Request body for listing dependents; it carries nothing but the session token, and
 * withUpdatedToken yields a copy holding the new one.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TigoStaffDependentList(
    @get:JsonProperty("SessionToken") val sessionToken: String
) : ContainingSessionToken<TigoStaffDependentList> {
    override fun withUpdatedToken(newToken: String): TigoStaffDependentList =
        copy(sessionToken = newToken)
    override fun toString() = "TigoStaffDependentList(sessionToken='${sessionToken.truncateToken()}'"
}
