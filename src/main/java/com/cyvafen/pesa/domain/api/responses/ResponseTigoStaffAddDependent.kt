/*
 * Models the JSON reply to adding a staff dependent. The lowercase status and msg keys are read
 * here, while ErrorCode and ErrorData go to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTigoStaffAddDependent(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("status")
    var status: String? = null,
    @JsonProperty("msg")
    var msg: String? = null
) : ApiResponse(
    errorCode,
    errorData
)
