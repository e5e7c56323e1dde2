/*
 * Wraps a label reply: the error fields go to ApiResponse and the JSON Response object is read
 * into the mutable reponse property as ResponseLabelData.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusAgentLabel(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Response") var reponse: ResponseLabelData? = null
) : ApiResponse(errorCode, errorData)
