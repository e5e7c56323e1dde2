/*
 * Receives a reply carrying Status and Message as read-only vals, unlike the var fields of the
 * expense responses, while the error pair is held by ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseFCMDeviceToken(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message") val message: String? = null,
) : ApiResponse(errorCode, errorData) {
    /**
     * Prints status alone, so message and the error fields never appear in this string.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseFCMDeviceToken=${status})}"
    }
}
