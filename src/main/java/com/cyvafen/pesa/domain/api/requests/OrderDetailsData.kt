/*
 * Reads the order count and amount from JSON as optional strings and skips any other keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderDetailsData(
    @JsonProperty("OrderCount") val orderCount: String? = null,
    @JsonProperty("OrderAmount") val orderAmount: String? = null
)
