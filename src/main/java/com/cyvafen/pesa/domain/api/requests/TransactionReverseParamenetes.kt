/*
 * Carries the session token and the ID of the transaction to reverse. withUpdatedToken makes a
 * copy that changes only the token and keeps TransactionID as it is.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TransactionReverseParamenetes(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,

        @get:JsonProperty("TransactionID")
        val TransactionID: String

) : ContainingSessionToken<TransactionReverseParamenetes> {

    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Only the token, through truncateToken, appears in the text; TransactionID is left out.
     */
    override fun toString() = "StatementPurchaseParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}
