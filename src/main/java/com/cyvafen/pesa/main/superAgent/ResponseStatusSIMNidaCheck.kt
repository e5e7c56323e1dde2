/*
 * Models a check response that Jackson builds from JSON. ErrorCode and ErrorData are passed up to
 * ApiResponse, while the status, count and list of subscriber entries stay here.
 */
package com.cyvafen.pesa.main.superAgent

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse
import com.cyvafen.pesa.domain.type

/**
 * totalCount is kept as a string, so callers parse it themselves. respData has no default value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusSIMNidaCheck(
    @param:JsonProperty("statusCode") val status: String? = null,
    @param:JsonProperty("ErrorCode") errorCode: String? = null,
    @param:JsonProperty("ErrorData") errorData: String? = null,
    @param:JsonProperty("totalCount") val totalCount: String? = null,
    @param:JsonProperty("respData") val respData: List<ResponseStatusSubscriberDataSIMSwap>?

) : ApiResponse(
    errorCode,
    errorData
) {
    /**
     * errorCode and errorData here refer to ApiResponse members, because constructor parameters
     * are not visible inside function bodies. totalCount and respData are left out of the text.
     */
    override fun toString(): String {
        return "${type(this)}(statusCode=$status, errorCode=$errorCode, errorData=$errorData)"
    }
}
