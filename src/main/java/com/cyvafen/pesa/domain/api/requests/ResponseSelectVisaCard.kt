/*
 * Reads only the "CardName" field of a JSON reply; every other field is ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseSelectVisaCard(
        @JsonProperty("CardName") val cardName: String? = null,
)
