/*
 * Maps the JSON "banners" array to a list and skips unknown keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BannerDataResponse(
    @JsonProperty("banners")
    val mBanners: List<BannerList>?
)
