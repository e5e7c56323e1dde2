/*
 * Same envelope as BuybundleResponse, but its Response list holds the flatter BuybundleData
 * products.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * errorCode and errorData have no defaults, so code that builds this class must pass both.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BuybundleSaizeYakoResponse (
        @JsonProperty("ErrorCode")
        var errorCode: String?,
        @JsonProperty("ErrorData")
        var errorData: String?,
        @JsonProperty("TabPosition")
        var tabposition: Int? = 0,

        @JsonProperty("Response")
        var buybundlelist : List<BuybundleData>? = null
)
