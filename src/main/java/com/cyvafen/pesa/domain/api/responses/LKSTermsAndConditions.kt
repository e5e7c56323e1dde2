/*
 * Holds terms text read from JSON keys EN and SW; unknown keys are skipped and missing keys leave
 * the field null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class LKSTermsAndConditions(
    @JsonProperty("EN")
    var en : String? = null,
    @JsonProperty("SW")
    var sw: String? = null,
)
