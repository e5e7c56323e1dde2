/*
 * Maps a PUK lookup response: ErrorCode and ErrorData are passed to the ApiResponse constructor,
 * Status and PUK are kept here as nullable fields, and unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class PUKDetailsResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("PUK") val PUK: String? = null
) : ApiResponse(errorCode = errorCode, errorData = errorData)
