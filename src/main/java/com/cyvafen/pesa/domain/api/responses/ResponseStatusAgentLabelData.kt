/*
 * Describes one screen from a reply: status, name and title strings plus FieldLabels and
 * ScreenDescription as string lists, all mutable and nullable, with no ApiResponse error fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusAgentLabelData(
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("ScreenName") var ScreenName: String? = null,
    @JsonProperty("ScreenTitle") var ScreenTitle: String? = null,
    @JsonProperty("FieldLabels") var FieldLabels: List<String>? = null,
    @JsonProperty("ScreenDescription") var ScreenDescription: List<String>? = null
)
