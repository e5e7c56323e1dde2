/*
 * Reads three capitalised JSON string fields (band name, band group and eligibility status), each
 * left null when absent; extra fields are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseLendMeService(
        @JsonProperty("BandName") val bandName: String? = null,
        @JsonProperty("BandGroup") val bandGroup: String? = null,
        @JsonProperty("EligibilityStatus") val eligibilityStatus: String? = null,
)
