/*
 * Maps a JSON config entry to a name, a code and messages under MessageEN and MessageSW, all
 * nullable and ignoring unknown keys.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GovtQRConfig(
    @JsonProperty("MessageEN")
    var messageEN: String? = null,

    @JsonProperty("MessageSW")
    var messageSW: String? = null,

    @JsonProperty("Name")
    var name: String? = null,

    @JsonProperty("Code")
    var code: String? = null
   )
