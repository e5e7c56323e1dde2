package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The model class for validity days
 */

@JsonIgnoreProperties(ignoreUnknown = true)
class ValidityDay(
    @JsonProperty("Days")
    val days: String? = null,
    @JsonProperty("Title")
    val title: String? = null
)
