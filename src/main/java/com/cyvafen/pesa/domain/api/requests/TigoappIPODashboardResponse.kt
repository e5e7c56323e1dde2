/*
 * Dashboard response whose constructor Jackson fills: ErrorCode and ErrorData pass to ApiResponse,
 * while ClientDetails and OrderDetails each stay null when absent; unknown JSON keys are ignored
 * instead of failing the parse.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class TigoappIPODashboardResponse constructor(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("ClientDetails") val clientDetails: ClientDetailsData? = null,
    @JsonProperty("OrderDetails") val orderDetails: OrderDetailsData? = null
) :
    ApiResponse(errorCode, errorData)
