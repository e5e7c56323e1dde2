/*
 * Decodes one virtual card's details (number, CVV, validity and URL) as nullable strings beside
 * status and message; the error fields go to ApiErrorResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseVirtualCardView(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("CardNumber") val cardNumber: String? = null,
    @JsonProperty("CVV") val cvv: String? = null,
    @JsonProperty("Validity") val validity: String? = null,
    @JsonProperty("URL") val url: String? = null

) : ApiErrorResponse(errorCode, errorData) {

    /**
     * Prints just the status, so card number, CVV, validity and URL stay out of the string.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseVirtualCardView=$status)}"
    }
}
