/*
 * Carries a reply with status, message, MeterNo and Token strings, passing the error fields to
 * ApiResponse and deriving success from them alone.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusLukuToken(
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("MeterNo") val MeterNo: String? = null,
    @JsonProperty("Token") val Token: String? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null
) : ApiResponse(errorCode, errorData)
{
    /**
     * A reply carrying a Token but also an ErrorCode still counts as a failure, because only the
     * two error arguments are checked.
     */
    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess
    override fun toString() = type() + "(status=${this.status}, errorCode=${this.errorCode}, errorData=${this.errorData}, isSuccess=${this.isSuccess}, isFailure=${this.isFailure})"
    companion object
    {
        // "Ok" binds to status as the first positional argument, and every other field stays null,
        // so isSuccess is true.
        val SUCCESS = ResponseStatusLukuToken("Ok")
    }
}
