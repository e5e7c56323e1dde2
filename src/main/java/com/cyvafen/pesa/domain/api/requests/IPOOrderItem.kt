package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown fields are ignored and absent ones stay null. BrokerId is mutable, unlike the other
 * fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOOrderItem(

    @JsonProperty("OrderNumber")val OrderNumber: String? = null,
    @JsonProperty("OrderDate")val OrderDate: String? = null,
    @JsonProperty("NoShares")val NoShares: String? = null,
    @JsonProperty("OrderAmount")val OrderAmount: String? = null,
    @JsonProperty("BrokerId")var BrokerId: String? = null
)
