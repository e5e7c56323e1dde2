/*
 * Order response decoded through the annotated constructor; error fields go to ApiResponse, the
 * Response payload fills mResponse or leaves it null, and unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class TigoappIPOOrderResponse constructor(
    @JsonProperty("ErrorCode")errorCode: String?,
    @JsonProperty("ErrorData")errorData: String?,
    @JsonProperty("Response")val mResponse: ResponseOrderData? = null) :
    ApiResponse(errorCode, errorData)
