/*
 * Immutable request body with a session token, PIN and MFSTransactionID; because the fields are
 * val, withUpdatedToken is how the token gets replaced.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

@Suppress("unused")
data class GetLukuTokenParameters
(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("PINCode")
    val PINCode: String,
    @get:JsonProperty("MFSTransactionID")
    val MFSTransactionID: String
) : ContainingSessionToken<GetLukuTokenParameters> {
    // Returns a copy with newToken, keeping PINCode and MFSTransactionID.
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)
    // Prints only the truncated token, so PINCode and MFSTransactionID are left out.
    override fun toString(): String {
        return "SetKYCInfoParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
