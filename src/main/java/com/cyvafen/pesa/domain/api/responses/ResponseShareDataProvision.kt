/*
 * Reads a provision reply's Status and Message into properties and passes ErrorCode and ErrorData
 * to ApiResponse; Status has no default, so Kotlin callers must supply it.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseShareDataProvision(
    @JsonProperty("ErrorCode") errorCode: String?=null,
    @JsonProperty("ErrorData") errorData: String?=null,
    @JsonProperty("Status") val Status: String?,
    @JsonProperty("Message") val  Message : String? = null
) : ApiResponse(errorCode, errorData)
{
}
