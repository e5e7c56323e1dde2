/*
 * Maps the Result object of the company config reply: whether payment falls on a non-working day,
 * plus three dates kept as raw strings, all nullable and null by default.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SalaryCompanyConfigResults(

        @JsonProperty("PaymentNonWorkingDay")
        var paymentNonWorkingDay: Boolean? = null,

        @JsonProperty("RequestedFromDate")
        var requestedFromDate: String? = null,


        @JsonProperty("RequestedToDate")
        var requestedToDate: String? = null,


        @JsonProperty("ActualSalaryDate")
        var actualSalaryDate: String? = null
)
