/*
 * Holds a reply carrying status, message, CSDNumber and a ResendTime count, passing the error
 * fields to ApiResponse; ResendTime is nullable with a Kotlin default of 0, so readers must handle
 * both null and 0.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusCSDOTP(
    @JsonProperty("Status") val status: String?=null,
    @JsonProperty("Message") val message: String?=null,
    @JsonProperty("CSDNumber") val csdnumber: String?=null,
    @JsonProperty("ResendTime") val resendTime: Int? = 0,
    @JsonProperty("ErrorCode") errorCode: String?=null,
    @JsonProperty("ErrorData") errorData: String?=null
) : ApiResponse(errorCode, errorData)
{
}
