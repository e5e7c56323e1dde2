/*
 * Holds the decoded reply to a Luku token request: Status and Message as mutable strings, with the
 * error fields passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and any absent key leaves its property null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantLukuToken(
        @JsonProperty(value = "ErrorCode")
        errorCode : String? = null,

        @JsonProperty(value = "ErrorData")
        errorData : String? = null,

        @JsonProperty(value = "Status")
        var status : String? = null,

        @JsonProperty(value = "Message")
        var message : String? = null
) : ApiResponse(errorCode, errorData)
