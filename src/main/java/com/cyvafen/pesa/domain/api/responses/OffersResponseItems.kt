/*
 * One offer entry read from JSON; its texts come without EN and SW variants, and further data sits
 * nested under Details.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The amount is kept as a string, so arithmetic needs parsing first; unknown keys are skipped and
 * missing ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OffersResponseItems (
    @JsonProperty("OfferName")var offerName: String? = null,
    @JsonProperty("OfferType")var offerType: String? = null,
    @JsonProperty("OfferCode")var offerCode: String? = null,
    @JsonProperty("OfferAmount")var offerAmount: String? = null,
    @JsonProperty("OfferImageURL")var offerImageURL: String? = null,
    @JsonProperty("OfferButtonText")var offerButtonText: String? = null,
    @JsonProperty("OfferTitle")var offerTitle: String? = null,
    @JsonProperty("OfferDesc")var offerDesc: String? = null,
    @JsonProperty("Details")var details: OffersResponseItemsDetails? = null
) {
}
