/*
 * Holds a pair of JSON strings, EN and SW, each defaulting to "" rather than null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AppErrorPopupTitleItem(
    @JsonProperty("EN") var en: String? = "",
    @JsonProperty("SW") var sw: String? = ""
)
