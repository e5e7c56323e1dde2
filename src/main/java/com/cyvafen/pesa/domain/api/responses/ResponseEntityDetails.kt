/*
 * Holds a reply of ResponseStatusSubscriberData entries, with totalCount as a string and
 * maxUpdateCount as an Int; the error pair goes to ApiResponse, and with no ignoreUnknown, extra
 * JSON keys depend on the mapper's settings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

class ResponseEntityDetails(
    @JsonProperty("statusCode") val statusCode: String? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("totalCount") val totalCount: String? = null,
    @JsonProperty("respData") val respData: List<ResponseStatusSubscriberData>? = null,
    @JsonProperty("maxUpdateCount") val maxUpdateCount: Int? = null,
    @JsonProperty("respTime") val respTime: String? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * errorCode and errorData resolve to the inherited ApiResponse properties, since plain
     * constructor parameters are out of scope inside a member function.
     */
    override fun toString(): String {
        return "${this.type()}(statusCode=$statusCode, errorCode=$errorCode, errorData=$errorData)"
    }
}
