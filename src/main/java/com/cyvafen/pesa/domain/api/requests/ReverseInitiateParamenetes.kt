/*
 * Carries a reversal request whose token, transaction, callback, PIN, receiver and amount fields
 * Jackson writes under the PascalCase names set on each getter. The token can be swapped through
 * withUpdatedToken without touching the other fields.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ReverseInitiateParamenetes(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("TransactionID")
    val TransactionID:String,
    @get:JsonProperty("CallbackToken")
    val CallbackToken:String,
    @get:JsonProperty("PINCode")
    val PINCode:String,
    @get:JsonProperty("ReceiverNo")
    val ReceiverNo:String,
    @get:JsonProperty("Amount")
    val Amount:String
) : ContainingSessionToken<ReverseInitiateParamenetes> {
    override fun toString(): String {
        return "StatementPurchaseParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }

    /**
     * The data-class copy keeps every other field as it is, so only the session token changes.
     */
    override fun withUpdatedToken(newToken: String): ReverseInitiateParamenetes {
        return copy(sessionToken = newToken)
    }
}
