/*
 * Parses a subscription-status reply. The error pair goes to ApiResponse, status is a mutable
 * string, and subscriptionStatus defaults to false.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseSubscriptionStatus(
    @JsonProperty("ErrorCode") errorCode:String?=null,
    @JsonProperty("ErrorData") errorData:String?=null,
    @JsonProperty("Status")    var status:String?=null,
    @JsonProperty("SubscriptionStatus")    var subscriptionStatus:Boolean?=false
):ApiResponse(errorCode, errorData)
