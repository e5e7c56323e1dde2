/*
 * Decoded result of submitting a payment, carrying status, a transaction id and a description;
 * Jackson reads the id only from the key spelled exactly TranscationId, since no alias is
 * declared.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseDstvPaymentSubmit(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @JsonProperty("Status") var status: String? = null,
        @JsonProperty("TranscationId") var transcationId: String? = null,
        @JsonProperty("Description") var description: String? = null

) : ApiResponse(errorCode, errorData) {
    /**
     * Every field appears in the text form, the id under the same spelling.
     */
    override fun toString() = "${type(this)}(ResponseDstvPaymentSubmit=(errorCode = $errorCode, errorData = $errorData, status = $status, TranscationId = $transcationId, description = ${description})}"
}
