/*
 * Holds the inner reply details: status, message and a list of HbbMsisdn strings, plus its own
 * error fields, from which success is derived.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusHBBInfoDetails(
    @JsonProperty("Status") val status: String?=null,
    @JsonProperty("Message") val message: String?=null,
    @JsonProperty("HbbMsisdn") val hbbmsisdn: List<String>?=null,
    @JsonProperty("ErrorCode") errorCode: String?=null,
    @JsonProperty("ErrorData") errorData: String?=null
) : ApiResponse(errorCode, errorData)
{
    /**
     * These inner error fields are separate from those of the wrapping ResponseStatusHBBInfo, so
     * either level can report a failure.
     */
    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess
    override fun toString() = type() + "(status=${this.status}, errorCode=${this.errorCode}, errorData=${this.errorData}, isSuccess=${this.isSuccess}, isFailure=${this.isFailure})"
    companion object
    {
        // This constant is a ResponseStatus with status "Ok" and no error fields.
        val SUCCESS = ResponseStatus("Ok")
    }
}
