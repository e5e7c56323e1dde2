/*
 * Carries a reply holding Status, Message and Description beside the error pair that ApiResponse
 * keeps; it has no list field, and unknown JSON keys are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseExpenseWhiteList(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("Message") var message: String? = null,
    @JsonProperty("Description") var description: String? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Only errorCode and errorData appear in the output.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseExpenseWhiteList=(errorCode = $errorCode, errorData = $errorData)}"
    }
}
