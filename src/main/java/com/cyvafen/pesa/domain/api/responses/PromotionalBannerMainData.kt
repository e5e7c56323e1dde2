package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PromotionalBannerMainData (

    @JsonProperty("Display") var isDisplay: Boolean? = null,
    @JsonProperty("ImagePosition") var ImagePosition: String? = null,
    @JsonProperty("BannerBG") var BannerBG: String? = null,
    @JsonProperty("ButtonBG") var ButtonBG: String? = null,
    @JsonProperty("ButtonPosition") var ButtonPosition: String? = null,
    @JsonProperty("TitleEN") var TitleEN: String? = null,
    @JsonProperty("TitleSW") var TitleSW: String? = null,
    @JsonProperty("Image") var Image: String? = null,
    @JsonProperty("DescriptoinEN") var DescriptoinEN: String? = null,
    @JsonProperty("DescriptoinSW") var DescriptoinSW: String? = null,
    @JsonProperty("ButtonTextEN") var ButtonTextEN: String? = null,
    @JsonProperty("NavigateTo") var NavigateTo: String? = null,
    @JsonProperty("ButtonTextSW") var ButtonTextSW: String? = null

)
