/*
 * Airtime lending option read from JSON keys that match the property names; every field is
 * nullable and unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class LendMeAirtimeDetails(
    @JsonProperty("code")
    var code: String? = null,
    @JsonProperty("name")
    var name: String? = null,
    @JsonProperty("price")
    var price: String? = null,
    @JsonProperty("validity")
    var validity: String? = null,
    @JsonProperty("details")
    var details: List<String>? = null,
    @JsonProperty("fee")
    var fee: String? = null
)
