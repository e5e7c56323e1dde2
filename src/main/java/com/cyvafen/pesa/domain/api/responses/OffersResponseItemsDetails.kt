/*
 * Holds the pop-up text for one offer: a description, an offer-code label, a button label and
 * invite text, each an optional string, with unknown JSON keys skipped.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OffersResponseItemsDetails(
    @JsonProperty("PopUpDesc")
    var popUpDesc: String? = null,

    @JsonProperty("PopUpOfferCodeText")
    var popUpOfferCodeText: String? = null,

    @JsonProperty("PopUpButtonText")
    var popUpButtonText: String? = null,

    @JsonProperty("IniteText")
    var initeText: String? = null
)
