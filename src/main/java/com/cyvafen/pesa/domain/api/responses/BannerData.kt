/*
 * Holds one banner entry: optional title, description, button and image blocks, plus a type string
 * and a background colour.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BannerData(
    @JsonProperty("Title") var title: BannerTitle? = null,
    @JsonProperty("Description") var description: BannerDescription? = null,
    @JsonProperty("Button") var button: BannerButton? = null,
    @JsonProperty("Image") var image: BannerImage? = null,
    @JsonProperty("OfferData") var isFromOfferDataApi: Boolean? = null,
    @JsonProperty("Type") var bannerDataType: String? = null,
    @JsonProperty("BannerBGColor") var bannerBGColor: String? = null,


)
