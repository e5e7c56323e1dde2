/*
 * Carries a decoded product-list reply: each JSON key binds to the matching constructor parameter,
 * and the error fields go to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseDSTVProductList(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @JsonProperty("Status") val status: String?,
        @JsonProperty("Message") val message: String? = null,
        @JsonProperty("ProductList") val productList: List<DSTVProduct>?
) : ApiResponse(errorCode, errorData) {
    /**
     * The text form shows only the product list, printing each item through its own toString.
     */
    override fun toString() = "${type(this)}(ResponseDSTVProductList=$productList}"
}
