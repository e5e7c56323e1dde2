/*
 * Holds the body of a main-balance transfer to targetMSISDN. Unlike the top-up requests, amount is
 * sent as a String rather than a Double, so its formatting is up to the caller.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TransferMainBalanceRequestParameter(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,

        @get:JsonProperty("TargetMSISDN")
        val targetMSISDN: String,

        @get:JsonProperty("Amount")
        val amount: String

) : ContainingSessionToken<TransferMainBalanceRequestParameter> {

    /**
     * Returns a copy that carries newToken with targetMSISDN and amount unchanged, so the transfer
     * can be resent under a refreshed session.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * targetMSISDN and amount are left out of the text; only the token, through truncateToken, is
     * shown.
     */
    override fun toString() = "TransferMainBalanceRequestParameter(sessionToken='${sessionToken.truncateToken()}'}')"
}
