/*
 * Reads an eligibility reply with Status, Message, a flag and BoomId, keeping ErrorCode and
 * ErrorData as its own fields instead of extending ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseBoomCheckEligibility(
    @JsonProperty("ErrorCode") val errorCode: String? = null,
    @JsonProperty("ErrorData") val errorData: String? = null,
    @JsonProperty("Status") val Status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("BoomEligibilityStatus") val boomEligibilityStatus: Boolean? = null,
    @JsonProperty("BoomId") val boomId: String? = null
) {
    /**
     * Prints the type and Status only, leaving out the flag and BoomId.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseBoomCheckEligibility=$Status)}"
    }
}
