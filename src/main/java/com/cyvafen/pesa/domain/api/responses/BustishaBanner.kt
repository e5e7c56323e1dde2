/*
 * Data class holding a banner's EN and SW text from JSON, each null when its key is missing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BustishaBanner(
    @JsonProperty("EN") var EN: String? = null,
    @JsonProperty("SW") var SW: String? = null
)
