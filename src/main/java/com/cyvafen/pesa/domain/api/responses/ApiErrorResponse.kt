/*
 * Holds the error fields and can list the names of expected fields whose values are null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

open class ApiErrorResponse(
    @JsonProperty("ErrorCode") val errorCode: String? = null,
    @JsonProperty("ErrorData") val errorData: String? = null,
    @JsonProperty("OverDraftCode") var overDraftCode: String? = null
) {
    /**
     * Subclasses override this map of field names to values; with the empty default, nothing is
     * reported.
     */
    protected open val expectedNonNullFields: Map<String, Any?> = emptyMap()

    override fun toString(): String =
        "${type()}(errorCode=$errorCode, errorData=$errorData, overDraftCode=$overDraftCode)"

    val violatedNonNullFields: List<String>
        get() {
            // Reads the map on each access, so a subclass override is seen; {a=1, b=null} yields
            // [b].
            val violation = expectedNonNullFields.filterValues { it == null }
            return violation.keys.toList()
        }
}
