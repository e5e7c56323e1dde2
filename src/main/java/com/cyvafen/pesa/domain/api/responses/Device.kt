/*
 * Describes one device read from JSON: identifier, registration date, maker, model, type and
 * whether it is currently in use, ignoring unknown fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Device(
    @JsonProperty("GUID") val guid: String?,
    @JsonProperty("RegistrationDate") val registrationDate: String?,
    @JsonProperty("Manufacturer") val manufacturer: String?,
    @JsonProperty("Model") val model: String?,
    @JsonProperty("Type") val type: String?,
    @JsonProperty("IsCurrentlyInUse") val isCurrentlyInUse: Boolean?
)
