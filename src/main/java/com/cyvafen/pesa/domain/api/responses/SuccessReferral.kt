/*
 * Describes a successful referral decoded from JSON; as a data class it compares and hashes on all
 * three properties, while its toString leaves out msisdn.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SuccessReferral(
    @JsonProperty("MSISDN") var msisdn: String?,
    @JsonProperty("Name") var name: String?,
    @JsonProperty("RegisteredOn") var registeredOn: String?
) {

    override fun toString(): String {
        return "Entity(tigoName=$name, documentType=$registeredOn, [other sensitive data obfuscated])"
    }
}
