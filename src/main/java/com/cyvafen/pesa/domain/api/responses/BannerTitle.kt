/*
 * Jackson model for a banner title's styling and its two title texts.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are skipped; missing ones keep the defaults, so position becomes LEFT and
 * textSize 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BannerTitle(
    @JsonProperty("TextColor") var textColor: String? = null,
    @JsonProperty("TextSize") var textSize: Int = 0,
    @JsonProperty("Position") var position: String? = "LEFT",
    @JsonProperty("TitleEN") var titleEN: String? = null,
    @JsonProperty("TitleSW") var titleSW: String? = null
)
