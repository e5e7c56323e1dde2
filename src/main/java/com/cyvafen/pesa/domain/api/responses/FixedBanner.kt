/*
 * Binds a fixed banner entry from JSON; a missing Priority keeps 0, while missing Display and
 * BannerContent stay null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FixedBanner(
    @JsonProperty("Display")
    var display: Boolean? = null,

    @JsonProperty("Priority")
    var priority: Int = 0,

    @JsonProperty("BannerContent")
    var bannerContent: BannerContent? = null
)
