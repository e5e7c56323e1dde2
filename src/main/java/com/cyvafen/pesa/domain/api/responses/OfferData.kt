package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Display falls back to false when the key is absent. Note that "promotionalData" is lower camel
 * case while the other keys start in capitals.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
 class OfferData(
    @JsonProperty("Display") var display: Boolean = false,
    @JsonProperty("OfferMainTileConfig") var offersMainTileConfig: OfferMainTileConfig? = null,
    @JsonProperty("promotionalData") var promotionalData: List<PromotionalBannerData> ? = null,
    // money: how the money tab lays the offer out ("Carousel" gets a slider)
    @JsonProperty("TemplateDesign") var templateDesign: String? = null
) {
    }
