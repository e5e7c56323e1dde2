/*
 * Holds a loan disbursement request whose getters Jackson writes under capitalized keys such as
 * SessionToken and ProductCode; only the session token must be given.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class NivusheLoanDisbursementRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("PinCode")
    var pinCode: String? = null,
    @get:JsonProperty("AccountId")
    var accountId: String? = null,
    @get:JsonProperty("ProductCode")
    var productCode: String? = null,
    @get:JsonProperty("Amount")
    var amount: String? = null
): ContainingSessionToken<NivusheLoanDisbursementRequest> {

    override fun withUpdatedToken(newToken: String): NivusheLoanDisbursementRequest {
        return this.copy(sessionToken = newToken)
    }

    /**
     * Prints only the token, run through truncateToken, and the account id, so the pin, product
     * code and amount stay out of this text.
     */
    override fun toString(): String {
        return "NivusheLoanDisbursementRequest(sessionToken=${sessionToken.truncateToken()}, AccountId = $accountId)"
    }
}
