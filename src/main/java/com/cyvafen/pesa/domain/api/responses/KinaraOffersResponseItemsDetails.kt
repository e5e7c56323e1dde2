/*
 * Holds the pop-up texts for one offer, filled from the Details object of
 * KinaraOffersResponseItems.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * IniteText is read from the key spelt exactly that way, and any missing key leaves its field
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class KinaraOffersResponseItemsDetails(

    @JsonProperty("PopUpDesc")
    var PopUpDesc: String? = null,
    @JsonProperty("PopUpOfferCodeText")
    var PopUpOfferCodeText: String? = null,
    @JsonProperty("PopUpButtonText")
    var PopUpButtonText: String? = null,
    @JsonProperty("IniteText")
    var IniteText: String? = null

)
