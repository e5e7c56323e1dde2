package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One offer pop-up of the app parameters: its text in either language and the time after which
 * it is no longer shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OfferPopupConfig(
    @JsonProperty("ExpDate") var expDate: String? = null,
    @JsonProperty("OfferTextEN") var offerTextEN: String? = null,
    @JsonProperty("OfferTextSW") var offerTextSW: String? = null
)
