/*
 * Bundle option read from JSON whose fields match the airtime details class, except that name is a
 * list of strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field defaults to null, so a partial JSON object still deserialises.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LendMeBundleDetails(
    @JsonProperty("code")
    var code: String? = null,
    @JsonProperty("name")
    var name: List<String>? = null,
    @JsonProperty("price")
    var price: String? = null,
    @JsonProperty("validity")
    var validity: String? = null,
    @JsonProperty("details")
    var details: List<String>? = null,
    @JsonProperty("fee")
    var fee: String? = null,
)
