/*
 * Holds one carousel banner read from JSON by Jackson, whose capitalized keys map onto these
 * properties.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped; absent keys keep the defaults: Priority 0, CarouselDelay the string
 * "3000", the rest null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CarouselBanner(
    @JsonProperty("Display") var display: Boolean? = null,
    @JsonProperty("Priority") var priority: Int = 0,
    @JsonProperty("CarouselDelay") var carouselDelay: String? = "3000",
    @JsonProperty("BannerContent") var bannerContent: BannerContent? = null
)
