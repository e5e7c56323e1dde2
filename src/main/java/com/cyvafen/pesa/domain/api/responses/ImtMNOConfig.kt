/*
 * One entry of ImtConfig's MNO list, holding a name, a short code, allowed numbers and an amount
 * range.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key AllowedNumber fills allowedNumbers, and Validation fills validAmountRange.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImtMNOConfig(

    @JsonProperty("Name")
    var name: String? = null,
    @JsonProperty("ShortCode")
    var shortCode: String? = null,
    @JsonProperty("AllowedNumber")
    var allowedNumbers: List<Int>? = null,
    @JsonProperty("Validation")
    var validAmountRange: ValidAmountRange? = null
)
