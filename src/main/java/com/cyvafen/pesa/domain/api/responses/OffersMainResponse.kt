/*
 * Top-level offers reply with status and message.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ErrorCode and ErrorData only pass to ApiResponse's constructor; an absent offers key leaves
 * null, not an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OffersMainResponse(
    @JsonProperty("ErrorCode")errorCode: String? = null,
    @JsonProperty("ErrorData")errorData: String? = null,
    @JsonProperty("Status") val Status : String? = null,
    @JsonProperty("Message") val Message: String? = null,
    @JsonProperty("offers") val offers : List<OfferData>? = null,

): ApiResponse(errorCode,errorData) {
}
