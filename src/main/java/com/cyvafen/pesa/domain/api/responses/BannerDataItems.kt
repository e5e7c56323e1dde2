/*
 * Holds one feature item with an ID, an image string and EN and SW descriptions; the capitalised
 * property names mirror the JSON keys, which @JsonProperty pins explicitly.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BannerDataItems(
    @JsonProperty("FeatureID") var FeatureID: String? = null,
    @JsonProperty("Image") var Image: String? = null,
    @JsonProperty("DescriptionEN") var DescriptionEN: String? = null,
    @JsonProperty("DescriptionSW") var DescriptionSW: String? = null
)
