/*
 * Holds the decoded mini statement reply, where Details is a list of plain strings, one per
 * statement entry.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlike the sibling responses, errorCode and errorData have no default value, so Kotlin code
 * building this directly must pass both, even as null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantMiniStatement (
        @JsonProperty(value = "ErrorCode")
        errorCode : String?,

        @JsonProperty(value = "ErrorData")
        errorData : String?,

        @JsonProperty(value = "Status")
        var status : String? = null,

        @JsonProperty(value = "Message")
        var message : String? = null,

        @JsonProperty(value = "Details")
        var details : List<String>? = null
) : ApiResponse(errorCode, errorData)
