package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Position defaults to LEFT. The JSON key "Sharedescription" has a lowercase d while the property
 * is ShareDescription, so the key must stay spelled as it is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BannerButton (
    @JsonProperty("BGColor") var BGColor: String? = null,
    @JsonProperty("TextColor") var TextColor: String? = null,
    @JsonProperty("Position") var Position: String? = "LEFT",
    @JsonProperty("Width") var Width: Int? = null,
    @JsonProperty("Height") var Height: Int? = null,
    @JsonProperty("NavigationType") var NavigationType: String? = null,
    @JsonProperty("NavigateTo") var NavigateTo: String? = null,
    @JsonProperty("DialCode") var DialCode: String? = null,
    @JsonProperty("ButtonTitleEN") var ButtonTitleEN: String? = null,
    @JsonProperty("ButtonTitleSW") var ButtonTitleSW: String? = null,
    @JsonProperty("Sharedescription") var ShareDescription: String? = null,
    @JsonProperty("PopupScreenContent") var PopupScreenContent: BannerPopupScreenContent? = null,
    @JsonProperty("ShareScreenContent") var ShareScreenContent: BannerShareContent? = null
)
