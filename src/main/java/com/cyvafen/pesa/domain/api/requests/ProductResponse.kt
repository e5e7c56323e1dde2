/*
 * Describes a product read from JSON, with its attributes array mapped to a list of ProductDetial;
 * every field defaults to null, and unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductResponse(
    @JsonProperty("product_name")
    val product_name: String? = null,
    @JsonProperty("description")
    val description: String? = null,
    @JsonProperty("ConfirmationText")
    val ConfirmationText: String? = null,
    @JsonProperty("Fee_vat")
    val Fee_vat: String? = null,
    @JsonProperty("attributes")
    val productDetail: List<ProductDetial>? = null

) {
    override fun toString(): String {
        // The productDetail list is left out of this string.
        return "ProductResponse(product_name=$product_name, description=$description, ConfirmationText=$ConfirmationText, Fee_vat=$Fee_vat )"
    }
}
