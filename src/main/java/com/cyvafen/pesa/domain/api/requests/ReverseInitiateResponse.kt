/*
 * Decodes a reversal reply. ErrorCode and ErrorData go to the ApiResponse base, and Response lands
 * in mResponse, which stays null when absent. Unknown keys are ignored rather than failing
 * decoding.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class ReverseInitiateResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Response")
     val mResponse: SuccessResponse? = null
) : ApiResponse(errorCode,errorData)
