/*
 * Adds a list of activity log entries to the shared ApiResponse error fields and marks that list
 * as required.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

@JsonIgnoreProperties(ignoreUnknown = true)
class ActivityLogResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Activities") val activities: List<ActivityLogItem>?
) : ApiResponse(errorCode, errorData) {

    /**
     * The base map is empty, so a null list makes violatedNonNullFields return ["activities"].
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> =
         super.getExpectedNonNullFields() + ("activities" to activities)

    /**
     * Prints the list through toAbbreviatedString, then appends the base toString.
     */
    override fun toString(): String =
        "${type()}(activities=${activities?.toAbbreviatedString()}) : ${super.toString()}"

}
