/*
 * Holds a validation reply with mutable status and Message strings. ErrorCode and ErrorData are
 * required constructor arguments passed to ApiResponse, and unknown JSON keys are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTigoLinkVisaCardValidate (
        @JsonProperty("ErrorCode")
        errorCode: String?,
        @JsonProperty("ErrorData")
        errorData: String?,
        @JsonProperty("Status")
        var status: String? = null,
        @JsonProperty("Message")
        var Message: String? = null

) : ApiResponse(errorCode, errorData)
