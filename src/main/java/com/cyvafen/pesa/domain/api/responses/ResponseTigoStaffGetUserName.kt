/*
 * Models the JSON reply to a staff user-name lookup, keeping status and name. Every constructor
 * parameter defaults to null, so any field may be absent from the reply.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTigoStaffGetUserName(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("status")
    var status: String? = null,
    @JsonProperty("name")
    var name: String? = null
) : ApiResponse(
    errorCode,
    errorData
)
