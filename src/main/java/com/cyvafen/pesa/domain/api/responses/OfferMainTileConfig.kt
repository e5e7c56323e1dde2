/*
 * Describes how an offer's main tile is styled and titled, including carousel settings, as read
 * from JSON.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Sizes are typed unevenly: titleFontSize and carouselImageSize are Double, but
 * descriptionFontSize and carouselDelay stay strings that callers must convert. A field missing
 * from the JSON is null, so each use needs a fallback; unlisted keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OfferMainTileConfig(
    @JsonProperty("type") val type : String? = null,
    @JsonProperty("bgColor")val bgColor : String? = null,
    @JsonProperty("fontColor")val fontColor : String? = null,
    @JsonProperty("fontPosition")val fontPosition : String? = null,
    @JsonProperty("titleFontSize")val titleFontSize : Double? = null,
    @JsonProperty("titleEN")val titleEN : String? = null,
    @JsonProperty("titleSW")val titleSW : String? = null,
    @JsonProperty("descriptionFontSize")val descriptionFontSize : String? = null,
    @JsonProperty("carouselBgColor")val carouselBgColor : String? = null,
    @JsonProperty("carouselImageSize")val carouselImageSize : Double? = null,
    @JsonProperty("carouselTileColor")val carouselTileColor : String? = null,
    @JsonProperty("carouselDelay")val carouselDelay : String? = null,
    @JsonProperty("imagePosition")val imagePosition : String? = null,
    // money: the header the money tab shows above the offer
    @JsonProperty("displayName")val displayName : String? = null
) {
}
