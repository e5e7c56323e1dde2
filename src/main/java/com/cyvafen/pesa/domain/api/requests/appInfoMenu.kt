/*
 * Holds one menu entry's display data as five optional strings, each null when absent, with the
 * JSON key file bound to fileUrl.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class appInfoMenu(
        @JsonProperty("title") val title: String? = null,
        @JsonProperty("url") val url: String? = null,
        @JsonProperty("icon") val icon: String? = null,
        @JsonProperty("shortDesc") val shortDesc: String? = null,
        @JsonProperty("file") val fileUrl: String? = null

)
