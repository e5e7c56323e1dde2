/*
 * Request body for adding a dependent, serialized by Jackson through the getters under each
 * annotated name; every field except sessionToken and msisdn defaults to an empty string, so
 * callers may omit them.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TigoStaffAddDependent(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("msisdn") val msisdn: String,
    @get:JsonProperty("PINCode") val pin: String = "",
    @get:JsonProperty("FirstName") val firstName: String = "",
    @get:JsonProperty("MiddleName") val middleName: String = "",
    @get:JsonProperty("LastName") val lastName: String = "",
    @get:JsonProperty("DepMsisdn") val depMsisdn: String = "",
    @get:JsonProperty("Email") val email: String = "",
    @get:JsonProperty("Relation") val relation: String = "",
) : ContainingSessionToken<TigoStaffAddDependent> {
    override fun withUpdatedToken(newToken: String): TigoStaffAddDependent =
        copy(sessionToken = newToken)
    /**
     * Only the token, passed through truncateToken, appears here; the PIN, names, numbers and
     * email stay out of this string.
     */
    override fun toString() = "TigoStaffAddDependent(sessionToken='${sessionToken.truncateToken()}'"
}
