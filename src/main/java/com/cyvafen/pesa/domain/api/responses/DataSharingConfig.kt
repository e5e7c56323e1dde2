/*
 * Reads the JSON "Min" field as a string, ignoring every other field.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class DataSharingConfig(
    @JsonProperty("Min") var min: String? = null
)
