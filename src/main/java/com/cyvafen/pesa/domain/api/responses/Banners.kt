package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored; either banner may be absent and then stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Banners(
    @JsonProperty("ScreenName") var ScreenName: String? = null,
    @JsonProperty("FixedBanner") var FixedBanner: FixedBanner? = null,
    @JsonProperty("CarouselBanner") var CarouselBanner: CarouselBanner? = null
)
