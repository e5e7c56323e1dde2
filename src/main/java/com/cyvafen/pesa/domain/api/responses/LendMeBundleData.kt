/*
 * Pairs a title with a list of bundle details; either stays null when the JSON omits it, and extra
 * keys are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class LendMeBundleData(
    @JsonProperty("title")
    var title: String? = null,
    @JsonProperty("details")
    var details: List<LendMeBundleDetails>? = null
)
