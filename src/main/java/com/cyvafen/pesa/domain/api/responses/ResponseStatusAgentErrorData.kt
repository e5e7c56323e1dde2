/*
 * Holds one error entry: a code and the two message variants keyed ErrorMessageEN and
 * ErrorMessageSW, all mutable and nullable, without extending ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusAgentErrorData (
    @JsonProperty("ErrorCode") var errorCodes : String?=null,
    @JsonProperty("ErrorMessageEN") var errorMessageEN: String?=null,
    @JsonProperty("ErrorMessageSW") var errorMessageSW: String?=null,
)
