package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Display is a nullable Boolean, so null, true and false are three distinct states. The popup
 * reuses the banner title, description, image and button types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BannerPopupScreenContent(
    @JsonProperty("Display") var Display: Boolean? = null,
    @JsonProperty("PopupBG") var PopupBG: String? = null,
    @JsonProperty("Title") var Title: BannerTitle? = null,
    @JsonProperty("Description") var Description: BannerDescription? = null,
    @JsonProperty("Image") var Image: BannerImage? = null,
    @JsonProperty("Buttons") var Buttons: List<BannerButton>? = null,
    @JsonProperty("ShareScreenContent") var ShareScreenContent: BannerShareContent? = null
)
