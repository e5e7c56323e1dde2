/*
 * Maps a reply holding a status code, a total count kept as text and a nullable list of subscriber
 * entries, with the error code and error data forwarded to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * respData has no default value, so code calling this constructor directly must pass it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseListOfMSISDN(
    @JsonProperty("statusCode") val statusCode: String? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("totalCount") val totalCount: String? = null,
    @JsonProperty("respData") val respData: List<ResponseStatusSubscriberData>?
) : ApiResponse(errorCode, errorData) {
    /**
     * Prints the status code and both error fields; totalCount and respData are left out.
     */
    override fun toString() = "${this.type()}(statusCode=$statusCode, errorCode=$errorCode, errorData=$errorData)"
}
