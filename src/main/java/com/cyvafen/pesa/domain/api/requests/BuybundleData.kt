/*
 * A flatter product shape than Buybundle: prod_desc holds BundleOfferData entries directly, with
 * no offer groups and no icons.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BuybundleData (
    @JsonProperty("prod_name")
    var prod_name: String? = null,
    @JsonProperty("prod_desc")
    var prod_desc: List<BundleOfferData>? = null
)
