/*
 * Holds an IPO allocation result from Jackson, with per-order lists for allocated and unallocated
 * orders and a totals object for each.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped rather than failing the parse, and absent fields stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseAllocDeallocOrderData(
        @JsonProperty("TotalDetails")
        val totalDetails: List<IPOAllocatedOrderItem>? = null,

        @JsonProperty("UnAllocatedDetails")
        val unAllocatedDetails: List<IPODeallocatedOrderItem>? = null,

        @JsonProperty("TotalAllocatedInfo")
        val totalAllocatedInfo: IPOTotalAllocOderInfo? = null,

        @JsonProperty("TotalUnAllocatedInfo")
        val totalUnAllocatedInfo: IPOTotalUnAllocOderInfo? = null
) {
    /**
     * Nothing is masked here; nested items print through their own toString, and missing fields
     * print as null.
     */
    override fun toString(): String {
        return "ResponseAllocDeallocOrderData(TotalDetails=$totalDetails, UnAllocatedDetails=$unAllocatedDetails, TotalAllocatedInfo=$totalAllocatedInfo, TotalUnAllocatedInfo=$totalUnAllocatedInfo)"
    }

}
