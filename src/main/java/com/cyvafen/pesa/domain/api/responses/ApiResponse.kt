/*
 * Base class for API responses, holding the error fields; it reports which fields that subclasses
 * declare as expected came back null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

open class ApiResponse(
    @JsonProperty("ErrorCode") val errorCode: String? = null,
    @JsonProperty("ErrorData") val errorData: String? = null,
    @JsonProperty("OverDraftCode") var overDraftCode: String? = null
) {
    /**
     * Subclasses add their name-to-value entries here; the empty default reports nothing.
     */
    protected open fun getExpectedNonNullFields(): Map<String, Any?> = emptyMap()

    override fun toString(): String =
        "${type()}(errorCode=$errorCode, errorData=$errorData, overDraftCode=$overDraftCode)"

    val violatedNonNullFields: List<String>
        get() {
            // Called on each access; keys keep map order, so {x=null, y=2, z=null} gives [x, z].
            val violation = getExpectedNonNullFields().filterValues { it == null }
            return violation.keys.toList()
        }
}
