/*
 * Request body for the auto-settlement terms call, with a session token, an optional PIN and a
 * required operation type. withUpdatedToken returns a copy with only the token replaced.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class AutoSettlementsManageTerms(
    @get:JsonProperty("SessionToken") var sessionToken: String,
    @get:JsonProperty("PINCode") val pinCode: String = "",
    @get:JsonProperty("OperationType") val operationType: String
) : ContainingSessionToken<AutoSettlementsManageTerms> {
    override fun withUpdatedToken(newToken: String): AutoSettlementsManageTerms =
        copy(sessionToken = newToken)

    /**
     * Only the truncated token and operationType appear here, and pinCode is left out.
     */
    override fun toString(): String =
        "ManageTermsAndConditionsRequestParameters(sessionToken=${truncateToken(sessionToken)}, operationType=$operationType)"
}
