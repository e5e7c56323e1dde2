/*
 * Describes a popup opened from a banner: a Display flag and a background, reusing the banner's
 * title, description, image and share types, with a list of buttons instead of one.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BannerPopupScreenContent(
    @JsonProperty("Display") var display: Boolean? = null,
    @JsonProperty("PopupBG") var popupBG: String? = null,
    @JsonProperty("Title") var title: BannerTitle? = null,
    @JsonProperty("Description") var description: BannerDescription? = null,
    @JsonProperty("Image") var image: BannerImage? = null,
    @JsonProperty("Buttons") var buttons: List<BannerButton>? = null,
    @JsonProperty("ShareScreenContent") var shareScreenContent: BannerShareContent? = null
)
