/*
 * Reads a JSON reply whose camel-case keys statusCode and messageTemplate sit beside the
 * capitalised ErrorCode and ErrorData, which go to ApiResponse, with all four optional.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseCreateEntityDetails(
    @JsonProperty("statusCode") val statusCode: String? = null,
    @JsonProperty("messageTemplate") val messageTemplate: String? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
) : ApiResponse(errorCode, errorData)
