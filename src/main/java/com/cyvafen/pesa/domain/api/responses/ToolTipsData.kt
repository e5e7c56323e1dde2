/*
 * Carries one tooltip's type with its text under the EN and SW keys, read by Jackson.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ToolTipsData(

    @JsonProperty("Type")
    var type: String? = null,

    @JsonProperty("EN")
    var contentEN: String? = null,

    @JsonProperty("SW")
    var contentSW: String? = null
) {
    /**
     * Gives the same layout that the data class would generate for all three properties.
     */
    override fun toString(): String {
        return "ToolTipsData(type=$type, contentEN=$contentEN, contentSW=$contentSW)"
    }
}
