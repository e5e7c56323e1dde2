/*
 * Holds the Jackson-mapped reply of a web-view request: status, message, response data and an
 * access token, with the error code and error data handed up to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseJumoWebView(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("Message") var message: String? = null,
    @JsonProperty("ResponseData") var responseData: String? = null,
    @JsonProperty("AccessToken") var accessToken: String? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Prints status, message and the two error fields after the type() prefix, leaving
     * responseData and accessToken out of the text.
     */
    override fun toString() = "${this.type()}(ResponseJumoWebView=" +
            "(errorCode = $errorCode, errorData = $errorData, status = $status, " +
            "message = $message)}"
}
