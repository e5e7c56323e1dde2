/*
 * Maps a response's Response array onto buybundlelist, which is null when absent; unknown JSON
 * keys are ignored instead of failing deserialization.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HBBBuybundleResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Response") var buybundlelist: List<Buybundle>? = null
)
