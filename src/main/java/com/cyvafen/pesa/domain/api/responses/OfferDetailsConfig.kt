/*
 * Styling values for an offer's detail view, read from JSON.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field, font size included, is kept as the raw string sent; unknown keys are ignored rather
 * than failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OfferDetailsConfig(
    @JsonProperty("bgColor")val bgColor: String? = null,
    @JsonProperty("fontColor")val fontColor: String? = null,
    @JsonProperty("fontSize")val fontSize: String? = null,
    @JsonProperty("fontPosition")val fontPosition: String? = null,
    @JsonProperty("imagePosition")val imagePosition: String? = null,
    @JsonProperty("buttonColor")val buttonColor: String? = null,
    @JsonProperty("buttonFontColor")val buttonFontColor: String? = null
) {
}
