/*
 * Holds one promotional banner read from JSON by Jackson: a display flag, layout and colour
 * strings, EN and SW text pairs, an image and a navigation target.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped instead of failing the read, and every field defaults to null, so any
 * key absent from the payload stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PromotionalBannerMainData (

    @JsonProperty("Display") var isDisplay: Boolean? = null,
    @JsonProperty("ImagePosition") var imagePosition: String? = null,
    @JsonProperty("BannerBG") var bannerBG: String? = null,
    @JsonProperty("ButtonBG") var buttonBG: String? = null,
    @JsonProperty("ButtonPosition") var buttonPosition: String? = null,
    @JsonProperty("TitleEN") var titleEN: String? = null,
    @JsonProperty("TitleSW") var titleSW: String? = null,
    @JsonProperty("Image") var image: String? = null,
    @JsonProperty("DescriptoinEN") var descriptoinEN: String? = null,
    @JsonProperty("DescriptoinSW") var descriptoinSW: String? = null,
    @JsonProperty("ButtonTextEN") var buttonTextEN: String? = null,
    @JsonProperty("NavigateTo") var navigateTo: String? = null,
    @JsonProperty("ButtonTextSW") var buttonTextSW: String? = null

)
