/*
 * Maps one product in a bundle reply: its name, the BundleOffer groups under prod_desc, and its
 * icon URLs read from ICON_URL.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Buybundle (

    @JsonProperty("prod_name")
    var prod_name: String? = null,

    @JsonProperty("prod_desc")
    var prod_desc: List<BundleOffer>? = null,

    @JsonProperty("ICON_URL")
    var icon_url: BuybundleImages? = null
)
