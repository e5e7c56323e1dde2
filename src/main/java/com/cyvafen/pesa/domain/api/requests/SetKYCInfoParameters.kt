/*
 * Holds the fields of a KYC info request, which Jackson writes under the key named on each getter,
 * such as CSDNumber for CsdNumber. Through ContainingSessionToken a caller can swap in a new
 * session token and keep every other field.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class SetKYCInfoParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("FirstName") val FirstName: String,
    @get:JsonProperty("LastName") val LastName: String,
    @get:JsonProperty("MiddleName") val MiddleName: String,
    @get:JsonProperty("MSISDN") val MSISDN: String,
    @get:JsonProperty("AlternateMSISDN") val AlternateMSISDN: String,
    @get:JsonProperty("Gender") val Gender: String,
    @get:JsonProperty("DOB") val DOB: String,
    @get:JsonProperty("ProofType") val ProofType: String,
    @get:JsonProperty("ProofNumber") val ProofNumber: String,
    @get:JsonProperty("Address") val Address: String,
    @get:JsonProperty("Country") val Country: String,
    @get:JsonProperty("City") val City: String,
    @get:JsonProperty("Nationality") val Nationality: String,
    @get:JsonProperty("CSDNumber") val CsdNumber: String,
    @get:JsonProperty("OperationType") val OperationType: String,
    @get:JsonProperty("DeclarationDSE") val DeclarationDSE: Boolean,
    @get:JsonProperty("Email") val Email: String
) : ContainingSessionToken<SetKYCInfoParameters> {

    /**
     * copy returns a new instance and leaves this one as it was.
     */
    override fun withUpdatedToken(newToken: String): SetKYCInfoParameters =
        this.copy(sessionToken = newToken)

    /**
     * Prints only the token, run through truncateToken, in place of the data-class default that
     * would list every field.
     */
    override fun toString(): String {
        return "SetKYCInfoParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
