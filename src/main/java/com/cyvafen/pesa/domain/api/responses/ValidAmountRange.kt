package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlin.math.abs
import kotlin.math.log10

/**
 * The model class for a valid amount range
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ValidAmountRange(
    @JsonProperty("Min")
    val minimum: Int?,
    @JsonProperty("Max")
    val maximum: Int?
) {
    /** Number of decimal digits of [maximum], or null when no maximum is set. */
    val maxDigitsCount: Int? by lazy {
        maximum?.let {
            // log10(0) is negative infinity, so zero is special-cased. For example, 1000 gives 1 +
            // 3 = 4, and -50 gives 2.
            if (it == 0) 1 else 1 + log10(abs(maximum.toDouble())).toInt()
        }
    }
}
