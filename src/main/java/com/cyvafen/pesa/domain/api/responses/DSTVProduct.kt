/*
 * Holds one product entry whose code, description and price are all nullable strings that default
 * to null; Jackson skips unknown JSON keys.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DSTVProduct(
    @JsonProperty("ProductCode") val productCode: String? = null,
    @JsonProperty("ProductDesc") val productDesc: String? = null,
    @JsonProperty("ProductPrice") val productPrice: String? = null
) {

}
