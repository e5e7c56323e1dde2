/*
 * Holds one offer's content read from JSON: texts in EN and SW pairs, plus image, status,
 * ordering, a new-offer marker and validity dates.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Property names copy the JSON keys, capitals included. Every value is a string, so isNewOffer
 * must be compared as text and OfferOrder parsed before numeric sorting, since as text "10" sorts
 * before "2"; the start and end dates likewise need parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OffersDetails(
    @JsonProperty("OfferId")val OfferId: String? = null,
    @JsonProperty("OfferTitleEN")val OfferTitleEN : String? = null,
    @JsonProperty("OfferTitleSW")val OfferTitleSW :String? = null,
    @JsonProperty("OfferDescEN")val OfferDescEN :String? = null,
    @JsonProperty("OfferDescSW")val OfferDescSW : String? = null,
    @JsonProperty("OfferButtonTextEN")val OfferButtonTextEN :String? = null,
    @JsonProperty("OfferButtonTextSW")val OfferButtonTextSW :String? = null,
    @JsonProperty("OfferTCTextEN")val OfferTCTextEN :String? = null,
    @JsonProperty("OfferTCTextSW")val OfferTCTextSW :String? = null,
    @JsonProperty("OfferImageURL")val OfferImageURL :String? = null,
    @JsonProperty("OfferImagePosition")val OfferImagePosition : String? = null,
    @JsonProperty("OfferStatus")val OfferStatus :String? = null,
    @JsonProperty("OfferOrder")val OfferOrder :String? = null,
    @JsonProperty("isNewOffer")val isNewOffer : String? = null,
    @JsonProperty("newOfferText")val newOfferText : String? = null,
    @JsonProperty("OfferValidity")val OfferValidity : String? = null,
    @JsonProperty("OfferStartDate")val OfferStartDate : String? = null,
    @JsonProperty("OfferEndDate")val OfferEndDate : String? = null
) {

}
