/*
 * Parses a whitelist reply. The error pair goes to ApiResponse, while status and the nested
 * whitelist data stay mutable and are null when their keys are missing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseSubscriberWhitelist(
    @JsonProperty("ErrorCode") errorCode:String?=null,
    @JsonProperty("ErrorData") errorData:String?=null,
    @JsonProperty("Status")    var status:String?=null,
    @JsonProperty("WhiteList")    var whiteListData: ResponseWhiteListData?=null
): ApiResponse(errorCode, errorData)
