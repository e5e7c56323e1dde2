/*
 * Holds a card-link reply with a status, an authentication transaction id and a FormData string,
 * all mutable. The error fields are passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTigoLinkVisaCard(
        @JsonProperty("ErrorCode")
        errorCode: String?,
        @JsonProperty("ErrorData")
        errorData: String?,
        @JsonProperty("Status")
        var status: String? = null,
        @JsonProperty("AuthenticationTransactionId")
        var authenticationTransactionId: String? = null,
        @JsonProperty("FormData")
        var FormData: String? = null

) : ApiResponse(errorCode, errorData) {
    override fun toString(): String {
        val sb = StringBuilder(type(this))
        sb.append("(Status=").append(status)
                .append(")")
        // The result wraps the status text and then ApiResponse's own toString, so any error
        // detail comes from the parent; the transaction id and form data are never printed.
        return "ResponseTigoLinkVisaCard (" + sb.toString() + " : " + super.toString() + ")"
    }
}
