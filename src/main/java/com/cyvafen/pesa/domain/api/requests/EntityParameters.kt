/*
 * Bundles request parameters, including paging fields, into an immutable Jackson-mapped data class
 * with nullable properties.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class EntityParameters(
    @get:JsonProperty("isTemporaryDetails") val isTemporaryDetails: Boolean? = null,
    @get:JsonProperty("isLegacyData") val isLegacyData: Boolean? = null,
    @get:JsonProperty("idProofNumber") val idProofNumber: String? = null,
    @get:JsonProperty("retailerId") val retailerId: Int? = 0,
    @get:JsonProperty("perPageCount") val perPageCount: Int? = 0,
    @get:JsonProperty("pageNo") val pageNo: Int? = 0,
    @get:JsonProperty("isMobileRequest") val isMobileRequest: Boolean? = true,
    @get:JsonProperty("customerMsisdn") val customerMsisdn: String? = null,
)
