/*
 * Carries event settings that Jackson deserializes; each property defaults to null, so a missing
 * JSON key leaves it null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConfigureHeParameter(

        @JsonProperty("IsHeEventEnable")
        var isHeEventEnable: Boolean? = null,

        @JsonProperty("EventType")
        var eventType: String? = null,

        @JsonProperty("ClicksCount")
        var clicksCount: String? = null,

        @JsonProperty("LongPressSeconds")
        var longPressSeconds: String? = null
)
