/*
 * Holds one icon entry read from JSON: an id plus separate menu and sideBar strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped, and missing ones leave their field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Icon(
    @JsonProperty("id")
    var id: String? = null,
    @JsonProperty("menu")
    var menu: String? = null,
    @JsonProperty("sideBar")
    var sideBar: String? = null
)
