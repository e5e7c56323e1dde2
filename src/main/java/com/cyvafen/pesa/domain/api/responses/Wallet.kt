/*
 * Describes a wallet with an id, a single display name and a map of alternative display names.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys the JSON does not name are ignored, and any missing field stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Wallet(
    @JsonProperty("ID")
    var id: String? = null,
    @JsonProperty("DisplayName")
    var displayName: String? = null,
    @JsonProperty("DisplayNames")
    var displayNames: Map<String, String>? = null
)
