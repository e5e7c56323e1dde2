package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped rather than failing deserialization. Every section defaults to
 * null, so a response missing any of the four keys still parses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseAllocDeallocOrderData(
        @JsonProperty("TotalDetails")
        val TotalDetails: List<IPOAllocatedOrderItem>? = null,

        @JsonProperty("UnAllocatedDetails")
        val UnAllocatedDetails: List<IPODeallocatedOrderItem>? = null,

        @JsonProperty("TotalAllocatedInfo")
        val TotalAllocatedInfo: IPOTotalAllocOderInfo? = null,

        @JsonProperty("TotalUnAllocatedInfo")
        val TotalUnAllocatedInfo: IPOTotalUnAllocOderInfo? = null
) {
    override fun toString(): String {
        return "ResponseAllocDeallocOrderData(TotalDetails=$TotalDetails, UnAllocatedDetails=$UnAllocatedDetails, TotalAllocatedInfo=$TotalAllocatedInfo, TotalUnAllocatedInfo=$TotalUnAllocatedInfo)"
    }

}
