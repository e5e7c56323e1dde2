/*
 * Maps the JSON "TransactionDate" and "DataUsage" fields onto string properties, each null when
 * absent, and ignores unknown fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DataUsageTCRADetails(
    @JsonProperty("TransactionDate") var TransactionDate: String? = null,
    @JsonProperty("DataUsage") var DataUsage: String? = null
)
