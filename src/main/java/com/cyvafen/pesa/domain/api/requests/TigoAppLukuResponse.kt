/*
 * Response model read by Jackson, with unknown JSON fields skipped. ErrorCode and ErrorData go to
 * the ApiResponse base, and the Response array maps to listluku, which defaults to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class TigoAppLukuResponse(
        @JsonProperty("ErrorCode") errorCode: String?,
        @JsonProperty("ErrorData") errorData: String?,
        @JsonProperty("Message") message: String?,
        @JsonProperty("Response")
        val listluku: List<ResponseLukuData>? = null
) : ApiResponse(errorCode, errorData)
