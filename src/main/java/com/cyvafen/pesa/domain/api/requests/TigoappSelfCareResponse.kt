/*
 * Self-care response decoded through the constructor, error fields passed to ApiResponse and
 * unknown keys ignored; unlike its siblings, mResponse is a var, so callers can replace the
 * payload.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class TigoappSelfCareResponse constructor(
    @JsonProperty("ErrorCode")errorCode: String?,
    @JsonProperty("ErrorData")errorData: String?,
    @JsonProperty("Response") var mResponse: ResponseData? = null) :
    ApiResponse(errorCode, errorData)
