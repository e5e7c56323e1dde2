/*
 * Reads a JSON reply with Status and Message, passing ErrorCode and ErrorData up to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseAutoSettlementsManage(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message")
    val message: String? = null,
) : ApiResponse(errorCode, errorData) {
    /**
     * The label printed is ResponseAutoSettlementsNew rather than this class's name, followed by
     * the status.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseAutoSettlementsNew=$status)}"
    }
}
