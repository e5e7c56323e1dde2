/*
 * Maps JSON keys EN and SW to nullable strings whose property names keep the same upper-case
 * spelling.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Language(
    @JsonProperty("EN")
    var EN : String? = null,
    @JsonProperty("SW")
    var SW : String? = null
)
