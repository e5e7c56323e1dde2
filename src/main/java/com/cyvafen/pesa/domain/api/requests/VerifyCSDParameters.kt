/*
 * Request verifying a CSD number and PIN under a session token. Jackson writes them as CsdNumber
 * and CSDPIN, and withUpdatedToken copies with only the token changed.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class VerifyCSDParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("CsdNumber")
    val CsdNumber: String,
    @get:JsonProperty("CSDPIN")
    val CSDPIN: String,
) : ContainingSessionToken<VerifyCSDParameters>{

    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    /**
     * The CSD number and PIN are left out of the string form.
     */
    override fun toString(): String { return "SetKYCInfoParameters(sessionToken='${truncateToken(sessionToken)}'}')" }
}
