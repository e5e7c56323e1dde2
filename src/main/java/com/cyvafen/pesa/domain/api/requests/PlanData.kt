/*
 * Holds a plan's main value and its list of subplanData details; unknown JSON keys are skipped
 * when reading, and either field may be null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PlanData(
    @JsonProperty("main")
    var main: String?,
    @JsonProperty("details")
    var planDatadetails:List<subplanData>?) {
    override fun toString(): String {
        return "PlanData(main=$main, details=$planDatadetails )"
    }
}
