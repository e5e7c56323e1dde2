/*
 * Holds one subscription pack record from JSON; properties keep the capitalised key names,
 * LoanAmount is the only number, and absent fields stay null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubscriptionPackages(
    @JsonProperty("OperationStatus") var OperationStatus: String? = null,
    @JsonProperty("OperationType") var OperationType: String? = null,
    @JsonProperty("PackName") var PackName: String? = null,
    @JsonProperty("LoanAmount") var LoanAmount: Int? = null,
    @JsonProperty("Channel") var Channel: String? = null,
    @JsonProperty("Date") var Date: String? = null
)
