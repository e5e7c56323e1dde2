/*
 * Groups a banner type string with its list of BannerData entries; both are nullable and null by
 * default.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BannerContent(
    @JsonProperty("BannerType") var bannerType: String? = null,
    @JsonProperty("BannerData") var bannerData: List<BannerData>? = null
)
