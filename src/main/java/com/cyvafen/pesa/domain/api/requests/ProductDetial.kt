/*
 * Pairs a product id with its price, both nullable strings read from JSON, where any keys other
 * than productId and price are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductDetial(
    @JsonProperty("productId")
    val productId: String?,
    @JsonProperty("price")
    val price: String?,
) {
    override fun toString(): String {
        return "ProductDetial(productId=$productId, price=$price)"
    }
}
