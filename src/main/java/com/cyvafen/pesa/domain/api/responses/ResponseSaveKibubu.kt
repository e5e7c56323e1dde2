/*
 * Carries a Kibubu save reply with status, transaction id and plan fields, the error pair going to
 * ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The property names start with a capital, but the JSON keys come from the annotations, so
 * renaming a property keeps parsing intact.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseSaveKibubu(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String?  = null,
    @JsonProperty("Status")
    var status: String?  = null,
    @JsonProperty("TransactionID")
    var TransactionID: String?  = null,
    @JsonProperty("PlanId")
    var PlanId: String?  = null,
    @JsonProperty("PlanName")
    var PlanName: String?  = null,
): ApiResponse(errorCode, errorData)
