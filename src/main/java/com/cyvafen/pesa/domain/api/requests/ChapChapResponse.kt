/*
 * Holds an error code, error data, a filterData value and a list of BundleOfferData, each of them
 * nullable.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys in the payload are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ChapChapResponse (
    @JsonProperty("ErrorCode")
    var errorCode: String?,
    @JsonProperty("ErrorData")
    var errorData: String?,
    @JsonProperty("filterData")
    var filterValidity: String? = null,
    @JsonProperty("Response")
    var chapchaplist: List<BundleOfferData>?
)
