/*
 * Data class pairing two nullable lists read from JSON, screen labels and dynamic errors; JSON
 * keys with no matching property are skipped instead of failing the parse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseLabelData (
    @JsonProperty("agentScreenLabels") var agentScreenLabels: List<ResponseStatusAgentLabelData>? = null,
    @JsonProperty("agentDynamicErrors") var agentDynamicErrors: List<ResponseStatusAgentErrorData>? = null
)
