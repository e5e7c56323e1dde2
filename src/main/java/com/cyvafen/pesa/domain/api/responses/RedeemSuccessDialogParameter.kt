package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Same EN/SW layout as RedeemDialogParameter, but with no hint fields and a single button label
 * per language. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RedeemSuccessDialogParameter(
    @JsonProperty("ImageURL")
    var ImageURL: String? = null,
    @JsonProperty("TitleEN")
    var TitleEN: String? = null,
    @JsonProperty("TitleSW")
    var TitleSW: String? = null,
    @JsonProperty("DescriptionEN")
    var DescriptionEN: String? = null,
    @JsonProperty("DescriptionSW")
    var DescriptionSW: String? = null,
    @JsonProperty("ButtonEN")
    var ButtonEN: String? = null,
    @JsonProperty("ButtonSW")
    var ButtonSW: String? = null,
)
