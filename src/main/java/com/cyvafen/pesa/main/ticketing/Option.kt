/*
 * Holds one option read by Jackson; each field is nullable and stays null when absent.
 */
package com.cyvafen.pesa.main.ticketing

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Option(
    @JsonProperty("label"  ) val label  : String? = null,
    @JsonProperty("next"   ) val next   : String? = null,
    @JsonProperty("num"    ) val num    : Int?    = null,
    @JsonProperty("value"  ) val value  : String? = null,
    @JsonProperty("value2" ) val value2 : String? = null
)
