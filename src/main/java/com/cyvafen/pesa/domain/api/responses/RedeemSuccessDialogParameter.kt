/*
 * Carries the content of a redeem success dialog as Jackson reads it from JSON: an image URL, plus
 * title, description and button text, each in an EN and an SW pair.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlike the redeem dialog, it has no hint fields and names its button keys ButtonEN/ButtonSW.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RedeemSuccessDialogParameter(
    @JsonProperty("ImageURL")
    var imageURL: String? = null,
    @JsonProperty("TitleEN")
    var titleEN: String? = null,
    @JsonProperty("TitleSW")
    var titleSW: String? = null,
    @JsonProperty("DescriptionEN")
    var descriptionEN: String? = null,
    @JsonProperty("DescriptionSW")
    var descriptionSW: String? = null,
    @JsonProperty("ButtonEN")
    var buttonEN: String? = null,
    @JsonProperty("ButtonSW")
    var buttonSW: String? = null,
)
