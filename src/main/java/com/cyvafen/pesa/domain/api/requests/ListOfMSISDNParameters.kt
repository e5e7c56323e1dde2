/*
 * Holds the filter and paging values for a request that lists MSISDNs, each serialized by Jackson
 * under the key on its getter.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The paging fields default to 0 and isMobileRequest defaults to true, so omitted arguments still
 * send those values.
 */
data class ListOfMSISDNParameters(
        @get:JsonProperty("isTemporaryDetails") val isTemporaryDetails: Boolean? = null,
        @get:JsonProperty("isLegacyData") val isLegacyData: Boolean? = null,
        @get:JsonProperty("idProofNumber") val idProofNumber: String? = null,
        @get:JsonProperty("retailerId") val retailerId: Int? = 0,
        @get:JsonProperty("perPageCount") val perPageCount: Int? = 0,
        @get:JsonProperty("pageNo") val pageNo: Int? = 0,
        @get:JsonProperty("isMobileRequest") val isMobileRequest: Boolean? = true,
        @get:JsonProperty("customerMsisdn") val customerMsisdn: String? = null
)
