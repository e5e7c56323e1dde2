package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Root device status with its messages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RootDevices(
    @JsonProperty("Status")
    var status: Boolean? = null,
    @JsonProperty("MessageEN")
    var messageEN: String? = null,
    @JsonProperty("MessageSW")
    var messageSW: String? = null,
)
