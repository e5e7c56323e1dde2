/*
 * Carries a generic status reply and decides success only from the two error fields, while status
 * and message are kept for display.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatus(
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null
) : ApiResponse(errorCode, errorData)
{
    /**
     * Worked once from the constructor arguments, so ResponseStatus("Ok", "done") is a success but
     * one with errorCode "E1" is a failure.
     */
    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess
    override fun toString() = type() + "(status=${this.status}, errorCode=${this.errorCode}, errorData=${this.errorData}, isSuccess=${this.isSuccess}, isFailure=${this.isFailure})"
    companion object
    {
        // Shared instance with status "Ok" and no error fields, so its isSuccess is true.
        val SUCCESS = ResponseStatus("Ok")
    }
}
