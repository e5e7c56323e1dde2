/*
 * Holds a price as a currency string and an integer value, nested inside package details.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and the value is kept as given, with no conversion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PriceDetails(@JsonProperty("currency") var currency: String? = null,
                   @JsonProperty("value") var value: Int? = 0)
