/*
 * Decodes a whitelist check: a status string and nullable HrStatus and StaffStatus flags, with
 * error code and error data passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Its status comes from the lowercase key status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseWhiteListTigoStaffAndHR(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("status")
    var status: String? = null,
    @JsonProperty("HrStatus")
    var hrStatus: Boolean? = null,
    @JsonProperty("StaffStatus")
    var staffStatus: Boolean? = null,
) : ApiResponse(errorCode, errorData)
