/*
 * Information response built by Jackson from the constructor; the error pair goes to ApiResponse,
 * the Response object to mResponse, null when absent, and unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class TigoappInformationResponse constructor(
    @JsonProperty("ErrorCode")errorCode: String?,
    @JsonProperty("ErrorData")errorData: String?,
    @JsonProperty("Response")val mResponse: InformationResponse? = null) :
    ApiResponse(errorCode, errorData)
