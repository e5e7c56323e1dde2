/*
 * Holds an enquiry reply whose only field of its own is CardList, a nullable mutable list of
 * CardEnquiryDetails. The error fields go to ApiResponse, and unknown JSON keys are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTigoLinkVisaLinkCardEnqiry(
        @JsonProperty("ErrorCode")
        errorCode: String?,
        @JsonProperty("ErrorData")
        errorData: String?,
        @JsonProperty("CardList")
        var CardList: List<CardEnquiryDetails>? = null

) : ApiResponse(errorCode, errorData)
