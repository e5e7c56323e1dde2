/*
 * Holds the decoded reply to an MFS PIN reset, with a String status and the error fields passed to
 * ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Unknown keys are ignored, and absent ones leave null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantResetMFSPIN(
    @JsonProperty(value = "ErrorCode")
    errorCode : String? = null,
    @JsonProperty(value = "ErrorData")
    errorData : String? = null,
    @JsonProperty(value = "Status")
    val status : String? = null
) : ApiResponse(errorCode, errorData){
    /**
     * Status is not printed; only the type() result and the error fields appear.
     */
    override fun toString(): String =
            "${this.type()}(errorCode=$errorCode, errorData=$errorData)"
}
