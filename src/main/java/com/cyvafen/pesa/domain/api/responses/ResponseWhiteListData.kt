/*
 * Holds the Screenshot array from a reply as a mutable, nullable list of strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseWhiteListData(
    @JsonProperty("Screenshot")
    var screenshot: List<String>? = null
)
