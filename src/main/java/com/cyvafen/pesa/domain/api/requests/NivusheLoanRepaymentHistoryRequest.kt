/*
 * Pairs a session token with an optional account id for a repayment history call, and Jackson
 * names them SessionToken and AccountId.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class NivusheLoanRepaymentHistoryRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("AccountId")
    var accountId: String? = null
): ContainingSessionToken<NivusheLoanRepaymentHistoryRequest> {

    override fun withUpdatedToken(newToken: String): NivusheLoanRepaymentHistoryRequest {
        return this.copy(sessionToken = newToken)
    }

    /**
     * Shows the account id in full, but the token only through truncateToken.
     */
    override fun toString(): String {
        return "NivusheLoanRepaymentHistoryRequest(sessionToken=${sessionToken.truncateToken()}, AccountId = $accountId)"
    }
}
