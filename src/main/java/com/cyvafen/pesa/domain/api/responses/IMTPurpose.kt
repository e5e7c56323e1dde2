/*
 * Maps a JSON entry to a nullable integer Id plus nullable strings from keys en and sw, ignoring
 * unknown keys.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class IMTPurpose(
    @JsonProperty("Id")
    var id: Int? = null,

    @JsonProperty("en")
    var en: String? = null,

    @JsonProperty("sw")
    var sw: String? = null
)
