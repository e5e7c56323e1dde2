/*
 * Sends a session token and an optional PIN under the JSON keys SessionToken and PinCode.
 * withUpdatedToken copies the object with a new token and keeps the PIN.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class NivusheCheckOutstandingRequest (
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("PinCode")
    var pin:String? = null) : ContainingSessionToken<NivusheCheckOutstandingRequest>{

    override fun withUpdatedToken(newToken: String): NivusheCheckOutstandingRequest =
        copy(sessionToken = newToken)

    /**
     * The PIN is left out, and the token passes through truncateToken.
     */
    override fun toString(): String  =
        "GovtPayEnquiryZanzibarBillRequest(sessionToken=${truncateToken(sessionToken)})"
}
