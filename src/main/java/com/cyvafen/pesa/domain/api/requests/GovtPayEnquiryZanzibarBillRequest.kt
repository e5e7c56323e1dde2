/*
 * Enquiry request carrying a session token and an optional control number, serialized under the
 * JSON names on the getters.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class GovtPayEnquiryZanzibarBillRequest(
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
        @get:JsonProperty("ControlNumber")
        var controlNumber: String? = null,

) : ContainingSessionToken<GovtPayEnquiryZanzibarBillRequest> {
    override fun withUpdatedToken(newToken: String): GovtPayEnquiryZanzibarBillRequest =
            copy(sessionToken = newToken)

    /**
     * Prints the token through truncateToken alongside the control number in full.
     */
    override fun toString(): String {
        return "GovtPayEnquiryZanzibarBillRequest(sessionToken=${sessionToken.truncateToken()}, controlNumber = $controlNumber)"
    }
}
