/*
 * Request body whose only field is the session token, serialized under the key SessionToken.
 * withUpdatedToken builds a copy with the new token, and toString prints it through truncateToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class BankSettlementListRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String
) : ContainingSessionToken<BankSettlementListRequestParameters> {
    override fun withUpdatedToken(newToken: String): BankSettlementListRequestParameters =
        copy(sessionToken = newToken)

    override fun toString(): String =
        "BankSettlementListRequestParameters(sessionToken='${truncateToken(sessionToken)}'}')"
}
