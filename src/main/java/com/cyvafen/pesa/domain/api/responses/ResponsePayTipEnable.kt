/*
 * Carries the reply to a PayTip enable request as read-only status and message strings, with the
 * error pair handed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponsePayTipEnable(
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
     * The summary carries only the status, not the message or error fields.
     */
    override fun toString(): String {
        return "${type(this)}(ResponseMotorInsurancePayment=(status = $status)}"
    }
}
