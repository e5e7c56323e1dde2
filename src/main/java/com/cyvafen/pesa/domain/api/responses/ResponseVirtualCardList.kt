/*
 * Models the JSON reply listing virtual cards. The List array becomes virtualCardList of
 * VirtualCardDetails, stored next to status and message, and the error pair goes to
 * ApiErrorResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseVirtualCardList(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Status")
    val status: String? = null,
    @JsonProperty("Message")
    val message: String? = null,
    @JsonProperty("List")
    val virtualCardList: List<VirtualCardDetails>? = null,
) : ApiErrorResponse(errorCode, errorData) {

    /**
     * Only status is printed, not the cards themselves.
     */
    override fun toString() = "${this.type()}(ResponseVirtualCardView=$status)}"
}
