/*
 * Response wrapper Jackson builds through the annotated constructor: ErrorCode and ErrorData go to
 * ApiResponse, and the Response object lands in mResponse; unknown keys are skipped, not fatal.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class TigoappIPOAllocatedDeAllocatedOrderResponse constructor(
    @JsonProperty("ErrorCode")errorCode: String?,
    @JsonProperty("ErrorData")errorData: String?,
    @JsonProperty("Response")val mResponse: ResponseAllocDeallocOrderData? = null) :
    ApiResponse(errorCode, errorData)
