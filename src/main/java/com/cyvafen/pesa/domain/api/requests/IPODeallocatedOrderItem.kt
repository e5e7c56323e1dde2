/*
 * Maps one order record, with its unallocated shares and amount, dates, status and broker, from
 * JSON through Jackson; each field is a nullable string defaulting to null, so a missing key
 * leaves null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing. Only brokerId is a var, so it can be set after
 * parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPODeallocatedOrderItem(

    @JsonProperty("OrderNumber")val orderNumber: String? = null,
    @JsonProperty("OrderDate")val orderDate: String? = null,
    @JsonProperty("UnAllocatedShares")val unAllocatedShares: String? = null,
    @JsonProperty("UnAllocatedAmount")val unAllocatedAmount: String? = null,
    @JsonProperty("UnAllocatedDate")val unAllocatedDate: String? = null,
    @JsonProperty("RefundedDate")val refundedDate: String? = null,
    @JsonProperty("Status")val status: String? = null,
    @JsonProperty("BrokerId")var brokerId: String? = null
)
