/*
 * Maps a loan account reply to a status and a message, with the error code and error data handed
 * to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseLoanAccountInfo(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val Status: String? = null,
    @JsonProperty("Message") val message: String? = null

) :ApiResponse(errorCode, errorData) {
    /**
     * Prints only Status after the type() prefix; message is left out.
     */
    override fun toString() = "${this.type()}(ResponseLoanAccountInfo=" +
                "$Status" +
            ")}"}
