/*
 * Jackson builds a refer-and-earn dashboard response from JSON. ErrorCode and ErrorData go up to
 * ApiResponse, while the earnings, referral count, referral amount and successful-referral list
 * stay on this class.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * successReferralDetails has no default, so Kotlin callers must pass it, even as null. The totals
 * arrive as strings, not numbers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReferEarnDashboardDetails(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("TotalEarnings")
    var totalEarnings: String? = null,
    @JsonProperty("TotalReferrals")
    var totalReferrals: String? = null,
    @JsonProperty("ReferralAmount")
    var referralAmount: String? = null,
    @JsonProperty("SuccessReferralDetails")
    var successReferralDetails: MutableList<SuccessReferral>?,
) : ApiResponse(errorCode, errorData)
