/*
 * Reply to the CSD PIN request: ApiResponse takes the error code and data, and the read-only
 * status and message hold the outcome; missing keys leave null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RequestCSDPinResponse(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @param:JsonProperty("Status") val status: String? = null,
        @param:JsonProperty("Message") val message: String? = null
) : ApiResponse(errorCode,errorData)
