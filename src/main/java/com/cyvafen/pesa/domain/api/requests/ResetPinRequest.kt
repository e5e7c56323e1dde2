/*
 * Carries a PIN reset request: a session token plus NIN, question number and answer, each of these
 * three defaulting to an empty string.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ResetPinRequest (
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
        @get:JsonProperty("NIN")
        val NIN: String = "",
        @get:JsonProperty("QuestionNo")
        val questionNo: String = "",
        @get:JsonProperty("Answer")
        val answer: String = ""
) : ContainingSessionToken<ResetPinRequest> {
    /**
     * sessionToken is a var, but copy builds a new object, so the original keeps its old token.
     */
    override fun withUpdatedToken(newToken: String): ResetPinRequest {
        return copy(sessionToken = newToken)
    }

    /**
     * Only the truncated token appears; NIN and answer stay out of the text.
     */
    override fun toString(): String {
        return "ResetPinRequest(sessionToken=" + sessionToken.truncateToken()
    }
}
