/*
 * Holds the motor insurance part of a response: claims, terms text and a vehicle pattern, each
 * null when its key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Vehicle pattern is read from either "VehiclePattern " with a trailing space or "VehiclePattern",
 * and is written back under the spaced name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MotorInsurance(
    @JsonProperty("Claims")var claims: Claims? = null,
    @JsonProperty("TermConditions")var termConditions: Language? = null,
    @JsonProperty("VehiclePattern ")@JsonAlias("VehiclePattern")var vehiclePattern: String? = null,
)
