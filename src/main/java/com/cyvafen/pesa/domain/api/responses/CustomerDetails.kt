package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The subscriber's names as the registration status lookup returns them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CustomerDetails(
    @JsonProperty("firstName") val firstName: String? = null,
    @JsonProperty("middleName") val middleName: String? = null,
    @JsonProperty("lastName") val lastName: String? = null
)
