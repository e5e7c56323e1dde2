/*
 * Describes one allocated IPO order as read from JSON. Every value, amounts and dates included, is
 * kept as a nullable string that is null when the property is absent.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON properties are skipped rather than failing the read. brokerId is the only mutable
 * field, so it can still be set after parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOAllocatedOrderItem(
    @JsonProperty("OrderNumber")
    val orderNumber: String? = null,

    @JsonProperty("OrderDate")
    val orderDate: String? = null,

    @JsonProperty("AllocatedShares")
    val allocatedShares: String? = null,

    @JsonProperty("AllocatedAmount")
    val allocatedAmount: String? = null,

    @JsonProperty("AllocatedDate")
    val allocatedDate: String? = null,

    @JsonProperty("UnAllocatedShares")
    val unAllocatedShares: String? = null,

    @JsonProperty("UnAllocatedAmount")
    val unAllocatedAmount: String? = null,

    @JsonProperty("UnAllocatedDate")
    val unAllocatedDate: String? = null,

    @JsonProperty("RefundedDate")
    val refundedDate: String? = null,

    @JsonProperty("Status")
    val status: String? = null,

    @JsonProperty("BrokerId")
    var brokerId: String? = null
)
