/*
 * Carries the string parameters for an approve-or-reject call: session token, transaction ID,
 * callback token, PIN, rejection flag, sender number and amount. Each getter's JsonProperty sets
 * its JSON name when serialized.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class ApproveInitiateParamenetes(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("TransactionID")
    val TransactionID: String,
    @get:JsonProperty("CallbackToken")
    val CallbackToken: String,
    @get:JsonProperty("PINCode")
    val PINCode: String,
    @get:JsonProperty("IsRejection")
    val IsRejection: String,
    @get:JsonProperty("SenderNo")
    val SenderNo: String,
    @get:JsonProperty("Amount")
    val Amount: String

): ContainingSessionToken<ApproveInitiateParamenetes> {
    /**
     * Replaces only the session token through the data-class copy, so all other fields carry over
     * and this instance stays unchanged.
     */
    override fun withUpdatedToken(newToken: String): ApproveInitiateParamenetes {
        return copy(sessionToken = newToken)
    }
    /**
     * Includes only the session token, passed through truncateToken, so the PIN and other values
     * stay out of the text.
     */
    override fun toString(): String = "StatementPurchaseParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}
