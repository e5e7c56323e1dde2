package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * OfferAmount is kept as text and is never parsed here. Details stays null when the key is
 * missing, so check it before reading nested fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OffersResponseItems (
    @JsonProperty("OfferName")var OfferName: String? = null,
    @JsonProperty("OfferType")var OfferType: String? = null,
    @JsonProperty("OfferCode")var OfferCode: String? = null,
    @JsonProperty("OfferAmount")var OfferAmount: String? = null,
    @JsonProperty("OfferImageURL")var OfferImageURL: String? = null,
    @JsonProperty("OfferButtonText")var OfferButtonText: String? = null,
    @JsonProperty("OfferTitle")var OfferTitle: String? = null,
    @JsonProperty("OfferDesc")var OfferDesc: String? = null,
    @JsonProperty("Details")var Details: OffersResponseItemsDetails? = null
) {
}
