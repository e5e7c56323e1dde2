package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The model class for referral code verification API response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class VerifyReferalCodeDetails(

    @JsonProperty("ErrorCode")
        errorCode: String? = null,
    @JsonProperty("ErrorData")
        errorData: String? = null,
    @JsonProperty("Status")
    var status: String? = null,
    @JsonProperty("ReferalCode")
    var ReferalCode: String? = null,
    @JsonProperty("Message")
    var message: String? = null
) : ApiResponse(errorCode, errorData)
