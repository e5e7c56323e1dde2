/*
 * Holds one activity log entry: a time string, an operation type and an optional map of extra
 * details.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ActivityLogItem(
    @JsonProperty("DateTime") val dateTime: String?,
    @JsonProperty("OperationType") val operationType: String?,
    @JsonProperty("AdditionalInfo") val additionalInfo: Map<String, String>? = null
) {
    /**
     * Leaves additionalInfo out, so printing an entry shows only its time and type.
     */
    override fun toString(): String = "ActivityLogItem(dateTime=$dateTime, operationType=$operationType, [other sensitive data obfuscated])"
}
