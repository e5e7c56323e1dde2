/*
 * Carries only an officer mobile number from JSON. Other keys in that object are ignored, and a
 * missing one leaves the field null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MerchantEntityOfficerDetails(
    @JsonProperty("officerMobileNumber")
    var officerMobileNumber: String? = null
)
