/*
 * Holds the Android and iOS version strings read from the JSON keys "Android" and "IOS"; either
 * may be null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AppVersions(
    @JsonProperty("Android")
    var android: String? = null,
    @JsonProperty("IOS")
    var iOS: String? = null
)
