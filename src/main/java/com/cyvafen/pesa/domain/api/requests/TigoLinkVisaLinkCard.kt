/*
 * Request body for linking a card, which Jackson writes under the capitalized JSON keys. All five
 * fields are required and non-null. withUpdatedToken returns a copy with only the token replaced,
 * so the PIN, reference id, session id and card details carry over unchanged.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class TigoLinkVisaLinkCard(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,
        @get:JsonProperty("PINCode")
        val PINCode: String,
        @get:JsonProperty("ReferenceId")
        val referenceId: String,
        @get:JsonProperty("SessionId")
        val sessionId: String,
        @get:JsonProperty("CardDetails")
        val CardDetails: CardDetails
) : ContainingSessionToken<TigoLinkVisaLinkCard> {
    override fun withUpdatedToken(newToken: String): TigoLinkVisaLinkCard {
        return this.copy(sessionToken = newToken)
    }

    // The PIN is masked so it never ends up in logs
    override fun toString(): String {
        // The token goes through truncateToken, and CardDetails is rendered by its own toString.
        return "TigoLinkVisaLinkCard(SessionToken=${truncateToken(sessionToken)}, PINCode=****, ReferenceId=" +
                "$referenceId, SessionId=$sessionId, CardDetails=$CardDetails"
    }
}
