/*
 * Request body pairing a session token with an optional ExpenseID and IsRequest flag; the getter
 * annotations set the JSON field names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class GetOtherExpenseInitiator(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("ExpenseID")
    var ExpenseID: String? = null,
    @get:JsonProperty("IsRequest")
    var IsRequest: Int? = null,
) : ContainingSessionToken<GetOtherExpenseInitiator> {
    override fun withUpdatedToken(newToken: String): GetOtherExpenseInitiator =
        copy(sessionToken = newToken)

    /**
     * Renders only the token, run through truncateToken; the expense fields are left out.
     */
    override fun toString(): String {
        return "GetOtherExpenseInitiator(sessionToken=${sessionToken.truncateToken()}"
    }
}
