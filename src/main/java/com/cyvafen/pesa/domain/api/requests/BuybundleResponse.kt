/*
 * Top-level reply to a bundle request: an error code and error data, a tab position that defaults
 * to 0, and the Buybundle products under Response.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BuybundleResponse (
        @JsonProperty("ErrorCode")
        var errorCode: String?,
        @JsonProperty("ErrorData")
        var errorData: String?,
        @JsonProperty("TabPosition")
        var tabposition: Int? = 0,

        @JsonProperty("Response")
        var buybundlelist : List<Buybundle>? = null
)
