/*
 * Decoded list of available products with a status and the error pair; status and the list are
 * mutable vars, so callers may replace them after decoding.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseDstvAvailableProducts(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @JsonProperty("Status") var status: String? = null,
        @JsonProperty("AvailableProducts") var availableProduct: List<AvailableProduct>? = null

) : ApiResponse(errorCode, errorData) {
    /**
     * The text form prints every field, including each product through its own toString.
     */
    override fun toString() = "${type(this)}(ResponseDstvAvailableProducts=(errorCode = $errorCode, errorData = $errorData, status = $status, AvailableProduct = $availableProduct)}"
}
