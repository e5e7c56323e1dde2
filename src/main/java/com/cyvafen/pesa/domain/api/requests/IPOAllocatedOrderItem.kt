package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown response keys are skipped rather than failing the parse. Every field defaults to null
 * when its key is absent, and amounts and dates stay strings, so no number or date parsing happens
 * here. BrokerId is a var so it can be set after parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOAllocatedOrderItem(
    @JsonProperty("OrderNumber")
    val OrderNumber: String? = null,

    @JsonProperty("OrderDate")
    val OrderDate: String? = null,

    @JsonProperty("AllocatedShares")
    val AllocatedShares: String? = null,

    @JsonProperty("AllocatedAmount")
    val AllocatedAmount: String? = null,

    @JsonProperty("AllocatedDate")
    val AllocatedDate: String? = null,

    @JsonProperty("UnAllocatedShares")
    val UnAllocatedShares: String? = null,

    @JsonProperty("UnAllocatedAmount")
    val UnAllocatedAmount: String? = null,

    @JsonProperty("UnAllocatedDate")
    val UnAllocatedDate: String? = null,

    @JsonProperty("RefundedDate")
    val RefundedDate: String? = null,

    @JsonProperty("Status")
    val Status: String? = null,

    @JsonProperty("BrokerId")
    var BrokerId: String? = null
)
