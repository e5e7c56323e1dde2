package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The key "OfferData" maps to isFromOfferDataApi and "Type" maps to BannerDataType. Every field is
 * nullable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BannerData(
    @JsonProperty("Title") var Title: BannerTitle? = null,
    @JsonProperty("Description") var Description: BannerDescription? = null,
    @JsonProperty("Button") var Button: BannerButton? = null,
    @JsonProperty("Image") var Image: BannerImage? = null,
    @JsonProperty("OfferData") var isFromOfferDataApi: Boolean? = null,
    @JsonProperty("Type") var BannerDataType: String? = null,
    @JsonProperty("BannerBGColor") var BannerBGColor: String? = null,


)
