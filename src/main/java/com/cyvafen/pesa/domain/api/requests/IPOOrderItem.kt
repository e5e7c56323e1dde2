/*
 * Maps one order record from JSON keys such as OrderNumber and NoShares, keeping counts and
 * amounts as nullable strings.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra keys are ignored, and brokerId alone stays mutable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOOrderItem(

    @JsonProperty("OrderNumber")val orderNumber: String? = null,
    @JsonProperty("OrderDate")val orderDate: String? = null,
    @JsonProperty("NoShares")val noShares: String? = null,
    @JsonProperty("OrderAmount")val orderAmount: String? = null,
    @JsonProperty("BrokerId")var brokerId: String? = null
)
