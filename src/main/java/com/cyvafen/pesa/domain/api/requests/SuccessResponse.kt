/*
 * Reads a response that carries one optional message. Unknown JSON keys are ignored, so extra
 * fields do not fail deserialization, and the message stays null when ResponseMessage is absent.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SuccessResponse(
    @JsonProperty("ResponseMessage")
    val ResponseMessage: String? = null,
) {
    override fun toString(): String {
        return "SuccessResponse(ResponseMessage=$ResponseMessage)"
    }
}
