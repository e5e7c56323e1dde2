/*
 * Request body for changing the account email: Jackson writes SessionToken and EmailId from the
 * getters, and withUpdatedToken returns a copy with only the token replaced.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ChangeEmailParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("EmailId")
    val EmailId: String
) : ContainingSessionToken<ChangeEmailParameters> {
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString() = "StatementPurchaseParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}
