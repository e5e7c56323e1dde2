/*
 * Reads a discount reply with Status, Message, an eligibility flag and the discounted amount as a
 * string, passing ErrorCode and ErrorData up to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseBoomCalculateDiscount(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val Status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("BoomEligibilityStatus") val boomEligibilityStatus: Boolean? = null,
    @JsonProperty("DiscountedAmount") val DiscountedAmount: String? = null
) : ApiResponse(errorCode, errorData) {
    override fun toString(): String {
        return "${this.type()}(ResponseBoomCalculateDiscount=$Status)}"
    }
}
