package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Position defaults to RIGHT, the opposite of the LEFT default on descriptions and buttons.
 * ImageClick reuses BannerButton.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BannerImage(
    @JsonProperty("Position") var Position: String? = "RIGHT",
    @JsonProperty("Width") var Width: Int? = null,
    @JsonProperty("Height") var Height: Int? = null,
    @JsonProperty("ImageURLEN") var ImageURLEN: String? = null,
    @JsonProperty("ImageURLSW") var ImageURLSW: String? = null,
    @JsonProperty("ImageClick") var ImageClick: BannerButton? = null
)
