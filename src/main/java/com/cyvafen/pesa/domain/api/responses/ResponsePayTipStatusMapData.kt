/*
 * Holds one status code and its message template. Unlike the other replies here, it has no
 * ErrorCode or ErrorData and does not extend ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponsePayTipStatusMapData(
    @JsonProperty("statusCode")
    val statusCode: String? = null,
    @JsonProperty("messageTemplate")
    val messageTemplate: String? = null
) {

    override fun toString(): String {
        return "${type(this)}(messageTemplate=$messageTemplate"
    }
}
