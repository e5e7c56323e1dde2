/*
 * Wraps the active-promotion reply: the error fields go to ApiResponse, while status, message and
 * one nested promotion item are kept read-only.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseActivePromotion(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @param:JsonProperty("Status") val status: String? = null,
        @param:JsonProperty("Message") val message: String?=null,
        @param:JsonProperty("data") val data : ActivePromotionNotificationItem?=null
) : ApiResponse(errorCode,errorData) {
    /**
     * Only status is printed, so message and data never appear in this text.
     */
    override fun toString(): String {
        return type(this) + "(ResponseActivePromotion=$status)}"
    }
}
