/*
 * Holds a provisioning reply with only status and message beyond the error code and error data
 * forwarded to ApiResponse; unknown JSON keys are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown=true)
class ResponseLendMePackProvision(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var Status: String? = null,
    @JsonProperty("Message") var message: String? = null
): ApiResponse(errorCode, errorData) {
}
