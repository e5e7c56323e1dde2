/*
 * Models the JSON reply to an unbar request. UserStatus, Message and Status are kept as read-only
 * fields, and the error pair goes to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseUnbar(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("UserStatus")
    val userStatus: String? = null,
    @JsonProperty("Message")
    val message: String? = null,
    @JsonProperty("Status")
    val status: String? = null,
) : ApiResponse(errorCode, errorData) {

    /**
     * After the type() prefix, only errorCode and errorData are printed, so userStatus, message
     * and status never appear in this text.
     */
    override fun toString() = "${this.type()}(errorCode=$errorCode, " +
            "errorData=$errorData)"
}
