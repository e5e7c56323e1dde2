/*
 * Decodes the personal-info reply: ErrorCode and ErrorData go to the ApiResponse base constructor,
 * and the Response object, null when absent, lands in mResponse.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class PersonalinfoResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Response")
    val mResponse: PersonalinfoData? = null
) : ApiResponse(errorCode, errorData)
