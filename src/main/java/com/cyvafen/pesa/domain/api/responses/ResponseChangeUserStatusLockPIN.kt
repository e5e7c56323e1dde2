/*
 * Reads a JSON reply with Status and Message, passing ErrorCode and ErrorData up to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseChangeUserStatusLockPIN (
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("Message") var message: String? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * The errorCode and errorData printed here are read from the ApiResponse base, since the
     * constructor passes them up rather than storing them.
     */
    override fun toString(): String =
        "${this.type()}(ResponseChangeUserStatusLockPIN=(errorCode = $errorCode, errorData = $errorData, status = $status, message = $message)}"
}
