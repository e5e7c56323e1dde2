/*
 * Carries Status and Message beside the inherited error fields. It adds no required fields, so
 * violatedNonNullFields is always empty.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AddModifyEmailResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var Status: String? = null,
    @JsonProperty("Message") var Message: String? = null
) : ApiResponse(errorCode, errorData)
