package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored. CarouselDelay is kept as a string, not a number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CarouselBanner(
    @JsonProperty("Display") var Display: Boolean? = null,
    @JsonProperty("Priority") var Priority: Int = 0,
    @JsonProperty("CarouselDelay") var CarouselDelay: String? = "3000",
    @JsonProperty("BannerContent") var BannerContent: BannerContent? = null
)
