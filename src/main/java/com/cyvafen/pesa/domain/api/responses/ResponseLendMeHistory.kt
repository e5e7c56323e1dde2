/*
 * Carries a history reply: status, message and the operation list, read as SubscriptionPackages
 * entries, with the error fields going to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * When a JSON key is missing, the matching property keeps its null default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseLendMeHistory(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var Status: String? = null,
    @JsonProperty("Message") var message: String? = null,
    @JsonProperty("LendMeOperationList") var lendMeOperationList: List<SubscriptionPackages>? = null

):ApiResponse(errorCode, errorData)
