/*
 * IPO response decoded by Jackson through the constructor; ErrorCode and ErrorData feed
 * ApiResponse, Response fills mResponse or leaves it null, and extra keys are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class TigoappIPOResponse constructor(
    @JsonProperty("ErrorCode")errorCode: String?,
    @JsonProperty("ErrorData")errorData: String?,
    @JsonProperty("Response")val mResponse: ResponseIPOData? = null) :
    ApiResponse(errorCode, errorData)
