package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One named value of a ticket, such as its "MSISDN".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Param(
    @JsonProperty("Name") val name: String? = null,
    @JsonProperty("Value") val value: String? = null
)
