/*
 * Describes one product read from JSON: its code, description, currency and price, plus a default
 * currency code and price, all nullable and defaulting to null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Prices arrive as strings, not numbers; hasCustomer is the only Boolean field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AvailableProduct(
    @JsonProperty("currency")
    var currency: String? = null,
    @JsonProperty("defaultCuurencyCode")
    var defaultCuurencyCode: String? = null,
    @JsonProperty("defaultcurrencyproductPrice")
    var defaultcurrencyproductPrice: String? = null,
    @JsonProperty("hasCustomer")
    var hasCustomer: Boolean? = null,
    @JsonProperty("productCode")
    var productCode: String? = null,
    @JsonProperty("productDesc")
    var productDesc: String? = null,
    @JsonProperty("productPrice")
    var productPrice: String? = null
)
