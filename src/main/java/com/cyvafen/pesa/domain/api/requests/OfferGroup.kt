/*
 * Groups the optional balance, chapchap, bundle and name parts of one JSON object that Jackson
 * reads.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing the read, any absent part stays null, and the
 * name comes from the TigoName key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OfferGroup(
        @JsonProperty("balance")
        var balance : TigoShopResponse? = null,
        @JsonProperty("chapchap")
        var chapchap : ChapChapResponse? = null,
        @JsonProperty("TigoName")
        var tigoname : String? = null,
        @JsonProperty("bundle")
        var bundle : BuybundleResponse? = null

)
