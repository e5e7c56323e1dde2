/*
 * Decodes the validity periods offered for a virtual card, each ValidityDays entry becoming a
 * ValidityDay; the error fields go to ApiErrorResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseVirtualCardValidity(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val Status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("ValidityDays") val validityDays: List<ValidityDay>? = null

) : ApiErrorResponse(errorCode, errorData) {

    /**
     * Reads the property named Status, capitalised as declared; the other fields are not printed.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseVirtualCardValidity=$Status)}"
    }
}
