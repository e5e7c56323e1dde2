/*
 * Top-level promotional banner reply, pairing the "Main" block with the "Detail" block.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both parts are nullable, so a reply may carry either one alone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PromotionalBannerData(
    @JsonProperty("Main")
    var bannerMain: PromotionalBannerMainData? = null,

    @JsonProperty("Detail")
    var bannerDetail: PromotionalBannerDetail? = null
)
