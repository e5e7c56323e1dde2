package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each text has separate EN and SW fields, and each may be null on its own, so one language can be
 * present without the other. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RedeemDialogParameter(
    @JsonProperty("ImageURL")
    var ImageURL: String? = null,
    @JsonProperty("TitleEN")
    var TitleEN: String? = null,
    @JsonProperty("TitleSW")
    var TitleSW: String? = null,
    @JsonProperty("HintEN")
    var HintEN: String? = null,
    @JsonProperty("HintSW")
    var HintSW: String? = null,
    @JsonProperty("DescriptionEN")
    var DescriptionEN: String? = null,
    @JsonProperty("DescriptionSW")
    var DescriptionSW: String? = null,
    @JsonProperty("ButtonConfirmEN")
    var ButtonConfirmEN: String? = null,
    @JsonProperty("ButtonConfirmSW")
    var ButtonConfirmSW: String? = null,
)
