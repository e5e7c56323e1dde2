/*
 * Card enquiry result bound from JSON: expiry month and year, card number, status and holder, all
 * kept as strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A missing key leaves an empty string rather than null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CardEnquiryDetails(
    @JsonProperty("ExpirationMonth") var ExpirationMonth: String = "",
    @JsonProperty("ExpirationYear") var ExpirationYear: String = "",
    @JsonProperty("CardNumber") var CardNumber: String = "",
    @JsonProperty("Status") var status: String = "",
    @JsonProperty("CardHolder") var CardHolder: String = ""
)
