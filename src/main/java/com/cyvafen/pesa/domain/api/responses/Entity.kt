/*
 * Binds one TigoEntities element from JSON, with each field nullable so absent keys become null
 * and unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Entity(
    @JsonProperty("MSISDN")
    val msisdn: String?,
    @JsonProperty("TigoName")
    val tigoName: String?,
    @JsonProperty("DocumentType")
    val documentType: String?,
    @JsonProperty("DocumentNumber")
    val documentNumber: String?
) {
    /**
     * Leaves msisdn and documentNumber out of the printed text.
     */
    override fun toString(): String {
        return "${this::class.simpleName}(tigoName=$tigoName, documentType=$documentType, [other sensitive data obfuscated])"
    }
}
