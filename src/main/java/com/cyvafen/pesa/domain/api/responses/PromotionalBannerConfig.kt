/*
 * Shared look and action of a promotional pop-up: image, background colour, button colour, a
 * navigation target, and button text in EN and SW variants.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each field is an optional string, and unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PromotionalBannerConfig(

    @JsonProperty("PopUpImage")
    var popUpImage: String? = null,

    @JsonProperty("PopUpBG")
    var popUpBG: String? = null,

    @JsonProperty("PopUpButtonBG")
    var popUpButtonBG: String? = null,

    @JsonProperty("PopUpButtonTextEN")
    var popUpButtonTextEN: String? = null,

    @JsonProperty("NavigateTo")
    var navigateTo: String? = null,

    @JsonProperty("PopUpButtonTextSW")
    var popUpButtonTextSW: String? = null

)
