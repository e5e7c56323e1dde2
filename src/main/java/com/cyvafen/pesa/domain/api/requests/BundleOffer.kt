/*
 * Maps one group of bundle offers from JSON: its name, its colour and the BundleOfferData entries
 * listed under sub_data.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The Boolean field reads the offer_type key and defaults to false if the key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BundleOffer (

    @JsonProperty("sub_prod_name")
    var sub_prod_name: String? = null,

    @JsonProperty("sub_prod_color")
    var sub_prod_color: String? = null,

    @JsonProperty("sub_data")
    var sub_data: List<BundleOfferData>? = null,

    @JsonProperty("offer_type")
    var isBluebackground: Boolean? = false
)
