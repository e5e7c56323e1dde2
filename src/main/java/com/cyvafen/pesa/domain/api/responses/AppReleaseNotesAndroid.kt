/*
 * Holds a pair of JSON strings, EN and SW, both null when missing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AppReleaseNotesAndroid(
    @JsonProperty("EN") var EN: String? = null,
    @JsonProperty("SW") var SW: String? = null
)
