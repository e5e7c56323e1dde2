/*
 * Holds the content of a redeem dialog as Jackson reads it from JSON: an image URL, plus title,
 * hint, description and confirm-button text, each in an EN and an SW variant.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property defaults to null, so a key missing from the payload leaves it null, and
 * ignoreUnknown drops keys not listed here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RedeemDialogParameter(
    @JsonProperty("ImageURL")
    var imageURL: String? = null,
    @JsonProperty("TitleEN")
    var titleEN: String? = null,
    @JsonProperty("TitleSW")
    var titleSW: String? = null,
    @JsonProperty("HintEN")
    var hintEN: String? = null,
    @JsonProperty("HintSW")
    var hintSW: String? = null,
    @JsonProperty("DescriptionEN")
    var descriptionEN: String? = null,
    @JsonProperty("DescriptionSW")
    var descriptionSW: String? = null,
    @JsonProperty("ButtonConfirmEN")
    var buttonConfirmEN: String? = null,
    @JsonProperty("ButtonConfirmSW")
    var buttonConfirmSW: String? = null,
)
