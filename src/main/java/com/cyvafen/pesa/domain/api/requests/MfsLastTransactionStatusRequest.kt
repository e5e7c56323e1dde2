/*
 * Jackson-serialized request with a session token and optional target MSISDN, transaction type and
 * amount, each defaulting to null so callers can leave them out.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class MfsLastTransactionStatusRequest(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("TargetMSISDN")
    val targetMSISDN: String? = null,
    @get:JsonProperty("TransactionType")
    val transactionType: String? = null,
    @get:JsonProperty("Amount")
    val amount: String? = null,
) : ContainingSessionToken<MfsLastTransactionStatusRequest> {
    /**
     * Returns a copy with only the token replaced, leaving this instance unchanged.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        // Shows the token only through truncateToken, and leaves transactionType and amount out.
        return "MfsLastTransactionStatusRequest(sessionToken='${truncateToken(sessionToken)}', targetMSISDN=$targetMSISDN)"
    }
}
