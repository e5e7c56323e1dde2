/*
 * Models a response read by Jackson with error fields, a tab position defaulting to 0, and a
 * bundle list read from the Response key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BoomSellPackage(
    @JsonProperty("ErrorCode")
    var errorCode: String?,

    @JsonProperty("ErrorData")
    var errorData: String?,

    @JsonProperty("TabPosition")
    var tabposition: Int?= 0,

    @JsonProperty("Response")
    var buybundlelist: List<BuybundleData>?= null

)
