/*
 * Styles banner description text in EN and SW and carries matching share text.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BannerDescription(
    @JsonProperty("TextColor") var textColor: String? = null,
    @JsonProperty("TextSize") var textSize: Int = 0,
    @JsonProperty("Position") var position: String? = "LEFT",
    @JsonProperty("DescriptionEN") var descriptionEN: String? = null,
    @JsonProperty("DescriptionSW") var descriptionSW: String? = null,
    @JsonProperty("ShareContentEN") var shareContentEN: String? = "",
    @JsonProperty("ShareContentSW") var shareContentSW: String? = "",
)
