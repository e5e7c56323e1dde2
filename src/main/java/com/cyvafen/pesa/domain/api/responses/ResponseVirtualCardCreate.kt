/*
 * Models the JSON reply to creating a virtual card. The error pair goes to ApiErrorResponse rather
 * than ApiResponse, and Status and message are kept here.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseVirtualCardCreate(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Status")
    val Status: String? = null,
    @JsonProperty("Message")
    val message: String? = null,
) : ApiErrorResponse(errorCode, errorData) {

    /**
     * Prints only Status after the type() prefix.
     */
    override fun toString() = "${this.type()}(ResponseVirtualCardCreate=$Status)}"
}
