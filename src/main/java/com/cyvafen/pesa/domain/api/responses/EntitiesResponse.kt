/*
 * Binds a JSON reply with ErrorCode, ErrorData and a TigoEntities list, passing both error fields
 * up to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

@JsonIgnoreProperties(ignoreUnknown = true)
class EntitiesResponse(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,

    @JsonProperty("ErrorData")
    errorData: String? = null,

    @JsonProperty("TigoEntities")
    val tigoEntities: List<Entity>?

) : ApiResponse(errorCode, errorData) {
    /**
     * The map holds one entry, so a reply lacking TigoEntities shows here as "tigoEntities" paired
     * with null.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> {
        return mapOf(
            "tigoEntities" to tigoEntities
        )
    }

    override fun toString(): String {
        return "${type()}(tigoEntities=${tigoEntities?.toAbbreviatedString()}) : ${super.toString()}"
    }

}
