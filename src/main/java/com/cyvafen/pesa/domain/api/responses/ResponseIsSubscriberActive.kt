/*
 * Binds the reply saying whether a subscriber is active, passing error code and data to
 * ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Status, message and a separate user status read from UserStatus are each null when their key is
 * absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseIsSubscriberActive(

    @JsonProperty("ErrorCode") errorCode: String? = null,

    @JsonProperty("ErrorData") errorData: String? = null,

    @JsonProperty("Status") val status: String? = null,

    @JsonProperty("Message") val message: String? = null,

    @JsonProperty("UserStatus") val userStatus: String? = null

) : ApiResponse(
    errorCode, errorData
) {
    /**
     * Shows only status, not message or user status.
     */
    override fun toString(): String {
        return "${this.type()}" + "(ResponseIsSubscriberActive=" +
                "(status = ${status}" + ")}"
    }
}
