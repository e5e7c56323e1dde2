/*
 * Carries a PIN reset reply as read-only status and message strings, with the error pair passed to
 * ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseResetPin(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Status")
    val status: String? = null,
    @JsonProperty("Message")
    val message: String? = null
) : ApiResponse(errorCode, errorData) {


    /**
     * Only the status is printed, so the summary never shows the message text.
     */
    override fun toString(): String {
        return "${type(this)}(ResponseResetPin=$status)}"
    }
}
