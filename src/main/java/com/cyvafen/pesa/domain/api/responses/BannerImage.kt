/*
 * Places a banner image with EN and SW URLs and a size; imageClick reuses BannerButton, so tapping
 * the image can carry the same navigation data as a button.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BannerImage(
    @JsonProperty("Position") var position: String? = "RIGHT",
    @JsonProperty("Width") var width: Int? = null,
    @JsonProperty("Height") var height: Int? = null,
    @JsonProperty("ImageURLEN") var imageURLEN: String? = null,
    @JsonProperty("ImageURLSW") var imageURLSW: String? = null,
    @JsonProperty("ImageClick") var imageClick: BannerButton? = null
)
