/*
 * Maps a JSON object with Language and Message keys to an SMS text and its language; unknown keys
 * are ignored and absent ones stay null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RegisterSms(
        @JsonProperty("Language")
        var language: String? = null,
        @JsonProperty("Message")
        var message: String? = null
)
