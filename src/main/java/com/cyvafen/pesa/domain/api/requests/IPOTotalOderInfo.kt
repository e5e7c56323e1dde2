package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON fields are skipped. Missing totals are null, not zero.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOTotalOderInfo(
    //Total number of shares in Order
    @JsonProperty("TotalShares")val totalShares: String? = null,
    //Total shares in Order Amount
    @JsonProperty("TotalAmount")val totalAmount: String? = null
)
