/*
 * Carries one bill from an enquiry reply as mutable nullable strings, so BillAmount and
 * MinPayAmount stay unparsed text that callers must convert.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * As a plain class, not a data class, two bills with equal fields are not equal and there is no
 * copy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GovtEnquiryBill(
    @JsonProperty("BillControlNo")
    var billControlNo: String?= null,
    @JsonProperty("BillAmount")
    var billAmount: String?= null,
    @JsonProperty("BillDescription")
    var billDescription: String? = null,
    @JsonProperty("CompanyName")
    var companyName: String? = null,
    @JsonProperty("CompanyID")
    var companyID: String? = null,
    @JsonProperty("PaymentType")
    var paymentType: String? = null,
    @JsonProperty("MinPayAmount")
    var minPayAmount: String? = null,
    @JsonProperty("PayerName")
    var payerName: String? = null
)
