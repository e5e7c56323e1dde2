/*
 * Maps an eligibility reply into a status plus three nullable lists of packages, bundle packages
 * and airtime packages, passing error code and error data to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped, and any list whose key is absent stays null rather than empty.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
class ResponseLendMeEligibility(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @JsonProperty("Status") var Status: String? = null,
        @JsonProperty("Packages") var packages: List<LendMePackages>? = null,
        @JsonProperty("BundlePackages") var bundlePackages: List<LendMeBundleData>? = null,
        @JsonProperty("AirtimePackages") var airtimePackages: List<LendMeAirtimeDetails>? = null
): ApiResponse(errorCode, errorData) {
}
