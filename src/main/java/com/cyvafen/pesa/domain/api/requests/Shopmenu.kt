/*
 * Maps one menu entry read from JSON and skips unknown keys during deserialization; all three
 * properties are nullable and can be reassigned.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Shopmenu(

        @JsonProperty("name") var name: String?,
        @JsonProperty("icon_url") var icon_url: String?,
        @JsonProperty("Navigation") var navigation: String?,

        ) {
    /**
     * Shows only name and icon_url; navigation is not included.
     */
    override fun toString(): String {
        return "PlanData(main=$name, details=$icon_url" + " )"
    }
}
