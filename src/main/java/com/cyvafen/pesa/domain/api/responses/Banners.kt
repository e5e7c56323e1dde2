/*
 * Jackson model tying a screen name to its fixed and carousel banners.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unrecognised keys are ignored, and a missing banner stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Banners(
    @JsonProperty("ScreenName") var screenName: String? = null,
    @JsonProperty("FixedBanner") var fixedBanner: FixedBanner? = null,
    @JsonProperty("CarouselBanner") var carouselBanner: CarouselBanner? = null
)
