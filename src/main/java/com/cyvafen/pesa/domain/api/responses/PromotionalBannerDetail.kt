/*
 * Pairs the shared pop-up settings from "Common" with the per-item list from "ListItems".
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Without ignoreUnknown, unknown keys follow the mapper's own setting.
 */
class PromotionalBannerDetail(

    @JsonProperty("Common")
    var bannerConfig: PromotionalBannerConfig? = null,

    @JsonProperty("ListItems")
    var bannerDetailList: List<PromotionalBannerDetailData>? = null
)
