/*
 * Maps a JSON reply holding an optional appInfoMenu list, skipping any unknown fields.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class InformationResponse(@JsonProperty("appInfoMenu") val listappInfoMenu: List <appInfoMenu>? = null)
