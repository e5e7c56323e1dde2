/*
 * Reads the Android and iOS values of a JSON object into two nullable strings, null when a key is
 * missing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class HeadersEnrichmentVersions(
    @JsonProperty("Android")
     var android: String? = null,

    @JsonProperty("iOS")
     var iOS: String? = null
)
