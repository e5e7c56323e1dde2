package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The subscriber's names (with gender, birth date and nationality, which the add-wakala NIDA step
 * keeps) as the registration status lookup returns them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CustomerDetails(
    @JsonProperty("firstName") val firstName: String? = null,
    @JsonProperty("middleName") val middleName: String? = null,
    @JsonProperty("lastName") val lastName: String? = null,
    @JsonProperty("gender") val gender: String? = null,
    @JsonProperty("dob") val dob: String? = null,
    @JsonProperty("nationality") val nationality: String? = null
)
