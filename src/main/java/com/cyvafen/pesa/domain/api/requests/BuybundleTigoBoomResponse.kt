/*
 * Same envelope as the other responses, but SellPackageList holds one whole BuybundleResponse
 * rather than a product list.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are dropped, and that includes any top-level Response key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BuybundleTigoBoomResponse (
        @JsonProperty("ErrorCode")
        var errorCode: String?,
        @JsonProperty("ErrorData")
        var errorData: String?,
        @JsonProperty("TabPosition")
        var tabposition: Int? = 0,

        @JsonProperty("SellPackageList")
        var sellPackage : BuybundleResponse? = null
)
