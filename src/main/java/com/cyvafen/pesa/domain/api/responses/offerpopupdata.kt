/*
 * Holds the text of an offer popup in EN and SW, along with its expiry string.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * expDate is not parsed here, so any date format checks belong to the code that reads it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class offerpopupdata(
    @JsonProperty("OfferTextSW")
    var offerTextSW: String? = null,
    @JsonProperty("ExpDate")
    var expDate: String? = null,
    @JsonProperty("OfferTextEN")
    var offerTextEN: String? = null
)
