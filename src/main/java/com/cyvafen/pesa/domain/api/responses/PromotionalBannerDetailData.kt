/*
 * One list entry of a promotional pop-up, giving its image plus a title and a description in EN
 * and SW variants.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The popUpText fields are read from the PopUpTitleEN and PopUpTitleSW keys, and unknown keys are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PromotionalBannerDetailData(
    @JsonProperty("PopUpImage")
    var popUpImage: String? = null,

    @JsonProperty("PopUpTitleEN")
    var popUpTextEN: String? = null,

    @JsonProperty("PopUpTitleSW")
    var popUpTextSW: String? = null,

    @JsonProperty("PopupDescriptionEN")
    var popupDescriptionEN: String? = null,

    @JsonProperty("PopupDescriptionSW")
    var popupDescriptionSW: String? = null
)
