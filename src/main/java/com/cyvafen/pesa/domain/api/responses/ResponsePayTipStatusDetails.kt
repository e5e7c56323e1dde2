/*
 * Carries a PayTip status reply whose body keys are camelCase while the error keys stay
 * capitalized. Jackson matches key names by exact case, so each annotation must keep the sender's
 * spelling.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponsePayTipStatusDetails(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("statusCode")
    val statusCode: String? = null,
    @JsonProperty("messageTemplate")
    val messageTemplate: String? = null
) : ApiResponse(errorCode, errorData) {

    override fun toString(): String {
        return "${type(this)}(errorCode=$errorCode, errorData=$errorData)"
    }
}
