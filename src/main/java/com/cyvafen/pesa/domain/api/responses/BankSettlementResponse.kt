/*
 * Carries only a Status string next to ApiResponse's error code and data, with no defaults on any
 * of the three parameters.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
public class BankSettlementResponse(
    @JsonProperty("ErrorCode")
    errorCode: String?,
    @JsonProperty("ErrorData")
    errorData: String?,
    @JsonProperty("Status")
    val Status: String?

) : ApiResponse(errorCode, errorData)
