/*
 * Describes a tappable banner button parsed from JSON: colours, position, size, navigation or dial
 * target, EN and SW titles, and nested popup and share content. Every field is a mutable nullable
 * var with a constructor default, so the class can be built with no arguments.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BannerButton (
    @JsonProperty("BGColor") var BGColor: String? = null,
    @JsonProperty("TextColor") var textColor: String? = null,
    @JsonProperty("Position") var position: String? = "LEFT",
    @JsonProperty("Width") var width: Int? = null,
    @JsonProperty("Height") var height: Int? = null,
    @JsonProperty("NavigationType") var navigationType: String? = null,
    @JsonProperty("NavigateTo") var navigateTo: String? = null,
    @JsonProperty("DialCode") var dialCode: String? = null,
    @JsonProperty("ButtonTitleEN") var buttonTitleEN: String? = null,
    @JsonProperty("ButtonTitleSW") var buttonTitleSW: String? = null,
    @JsonProperty("Sharedescription") var shareDescription: String? = null,
    @JsonProperty("PopupScreenContent") var popupScreenContent: BannerPopupScreenContent? = null,
    @JsonProperty("ShareScreenContent") var shareScreenContent: BannerShareContent? = null
)
