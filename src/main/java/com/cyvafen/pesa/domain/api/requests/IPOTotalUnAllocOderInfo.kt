package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown fields are ignored. Totals stay strings, null if missing, so parse before doing
 * arithmetic.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOTotalUnAllocOderInfo(
    //Total number of shares already unallocated in Order
    @JsonProperty("TotalUnAllocatedShares")val totalUnAllocatedShares: String? = null,
    //Total UnAllocated Total shares in Order Amount
    @JsonProperty("TotalUnAllocatedAmount")val totalUnAllocatedAmount: String? = null
)
