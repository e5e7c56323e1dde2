/*
 * Decoded usage reply whose error fields have no defaults, so Kotlin callers must pass them; with
 * no toString override, its text form comes from ApiResponse or Any.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseDataUsageTCRA(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Status") var Status: String? = null,
    @JsonProperty("Message") var Message: String? = null,
    @JsonProperty("Details") val Details: List<DataUsageTCRADetails>? = null
) :
    ApiResponse(errorCode, errorData) {
}
