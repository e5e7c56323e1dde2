/*
 * Wraps a reversal reply: a Message string plus a Response list of TransactionReverseData entries.
 * Each entry also carries its own ErrorCode and ErrorData, apart from the ones on this wrapper.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class TransactionReverseResponse
/**
 * Each element of the Response array is built with the same constructor rules as
 * TransactionReverseData, so unknown keys are skipped there too.
 */
constructor(
        @JsonProperty("ErrorCode")
        errorCode: String?,

        @JsonProperty("ErrorData")
        errorData: String?,

        @JsonProperty("Message")
        val message: String? = null,

        @JsonProperty("Response")
        val mResponse: List<TransactionReverseData>? = null

) : ApiResponse(errorCode, errorData)
