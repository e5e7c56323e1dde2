/*
 * Decodes the reply to saving a virtual card email, keeping only status and message beyond the
 * error fields handed to ApiErrorResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseVirtualCardSaveEmail(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message") val message: String? = null

) : ApiErrorResponse(errorCode, errorData) {

    /**
     * Absent fields print as the text null, so building the string does not fail.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseVirtualCardSaveEmail=(status=$status, message =$message))"
    }
}
