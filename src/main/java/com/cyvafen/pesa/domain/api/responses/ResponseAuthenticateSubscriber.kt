/*
 * Reads a JSON reply that carries only a Status string, passing ErrorCode and ErrorData up to
 * ApiResponse and skipping any keys not named here.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseAuthenticateSubscriber(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var status: String? = null
) : ApiResponse(errorCode, errorData)
