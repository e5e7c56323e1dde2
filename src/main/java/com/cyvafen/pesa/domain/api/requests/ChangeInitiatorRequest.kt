/*
 * Request body carrying a session token plus optional initiator, expense and request values, each
 * null by default. Jackson serializes the getters under the PascalCase keys given.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ChangeInitiatorRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("InititatorID")
    var inititatorID: Int? = null,
    @get:JsonProperty("ExpenseID")
    var expenseID: Int? = null,
    @get:JsonProperty("IsRequest")
    var isRequest: Int? = null
) : ContainingSessionToken<ChangeInitiatorRequest> {
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Prints only the shortened token and leaves the three Int fields out of the string.
     */
    override fun toString() = "ChangeInitiatorRequest(sessionToken=${sessionToken.truncateToken()}"
}
