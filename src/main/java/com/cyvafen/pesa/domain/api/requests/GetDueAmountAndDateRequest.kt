/*
 * Request body with a required session token and optional SC_Number and customer_Number, which
 * Jackson writes under the keys on their getters.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

@Suppress("unused")
data class GetDueAmountAndDateRequest(
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
        @get:JsonProperty("SC_Number")
        var SC_Number: String? = null,
        @get:JsonProperty("Customer_Number")
        var customer_Number: Int? = null
) : ContainingSessionToken<GetDueAmountAndDateRequest> {

    /**
     * Copies the request with the new token; both numbers carry over unchanged.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Prints only the truncated token and leaves both numbers out.
     */
    override fun toString(): String {
        return "GetDueAmountAndDateRequest(sessionToken=${sessionToken.truncateToken()})"
    }
}
