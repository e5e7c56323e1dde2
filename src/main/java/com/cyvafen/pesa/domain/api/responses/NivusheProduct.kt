/*
 * Describes a partner's product: code, name, amount, fees, term, age, amount limits, deduction
 * point, fixed flag and interest. Every field defaults to null, so a missing key leaves null
 * rather than zero.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Amounts, fees and limits are Doubles, age and interest are Ints, and term and deductedOn stay
 * free text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class NivusheProduct(
    @JsonProperty("ProductCode") var productCode: String? = null,
    @JsonProperty("ProductName") var productName: String? = null,
    @JsonProperty("ProductAmount")var productAmount: Double? = null,
    @JsonProperty("Fees")var fees: Double? = null,
    @JsonProperty("Term" )  var term: String? = null,
    @JsonProperty("Age" ) var age: Int? = null,
    @JsonProperty("PartnerName") var partnerName: String? = null,
    @JsonProperty("MinAmount") var minAmount: Double? = null,
    @JsonProperty("MaxAmount") var maxAmount: Double? = null,
    @JsonProperty("DeductedOn") var deductedOn: String? = null,
    @JsonProperty("IsFixed") var isFixed: Boolean? = null,
    @JsonProperty("Interest") var interest: Int? = null

)
