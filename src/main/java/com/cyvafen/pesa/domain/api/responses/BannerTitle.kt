package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored; an absent Position falls back to LEFT and an absent TextSize to
 * 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BannerTitle(
    @JsonProperty("TextColor") var TextColor: String? = null,
    @JsonProperty("TextSize") var TextSize: Int = 0,
    @JsonProperty("Position") var Position: String? = "LEFT",
    @JsonProperty("TitleEN") var TitleEN: String? = null,
    @JsonProperty("TitleSW") var TitleSW: String? = null
)
