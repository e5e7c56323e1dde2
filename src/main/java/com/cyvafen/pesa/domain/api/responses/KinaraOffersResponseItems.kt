/*
 * Describes one offer with its name, type, code, amount, image URL, button text, title and
 * description, plus the nested pop-up texts read from Details.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The properties keep the capitalised JSON names, and OfferAmount is kept as a String, so no
 * numeric parsing happens here. Every field is a mutable var that defaults to null when its key is
 * missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class KinaraOffersResponseItems(

    @JsonProperty("OfferName")
    var OfferName: String? = null,
    @JsonProperty("OfferType")
    var OfferType: String? = null,
    @JsonProperty("OfferCode")
    var OfferCode: String? = null,
    @JsonProperty("OfferAmount")
    var OfferAmount: String? = null,
    @JsonProperty("OfferImageURL")
    var OfferImageURL: String? = null,
    @JsonProperty("OfferButtonText")
    var OfferButtonText: String? = null,
    @JsonProperty("OfferTitle")
    var OfferTitle: String? = null,
    @JsonProperty("OfferDesc")
    var OfferDesc: String? = null,
    @JsonProperty("Details")
    var Details: KinaraOffersResponseItemsDetails? = null


)
