/*
 * Wraps a reply whose Response object is read into ResponseStatusHBBInfoDetails, with the outer
 * ErrorCode and ErrorData passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusHBBInfo(
    @JsonProperty("ErrorCode") errorCode: String?=null,
    @JsonProperty("ErrorData") errorData: String?=null,
    @JsonProperty("Response") val  response : ResponseStatusHBBInfoDetails?=null
) : ApiResponse(errorCode, errorData)
{
}
