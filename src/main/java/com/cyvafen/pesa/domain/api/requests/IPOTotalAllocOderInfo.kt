package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown fields are ignored. Totals stay strings, null if missing, so parse before doing
 * arithmetic.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOTotalAllocOderInfo(
    //Total number of shares already allocated in Order
    @JsonProperty("TotalAllocatedShares")val totalAllocatedShares: String? = null,
    //Total allocated Total shares in Order Amount
    @JsonProperty("TotalAllocatedAmount")val totalAllocatedAmount: String? = null
)
