/*
 * Holds a name lookup for a number: the number echoed back, the first, last and nick names, plus
 * status, message and the error fields passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseAirtelNameCheck(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @param:JsonProperty("Status") var status: String? = null,
        @param:JsonProperty("Message") var message: String? = null,
        @param:JsonProperty("Msisdn") var msisdn: String? = null,
        @param:JsonProperty("FirstName") var firstName: String? = null,
        @param:JsonProperty("LastName") var lastName: String? = null,
        @param:JsonProperty("NickName") var nickName: String? = null

) : ApiResponse(errorCode,errorData) {
    /**
     * Prints every field except message; errorCode and errorData come from ApiResponse, and any
     * null field appears as the text null.
     */
    override fun toString(): String {
        return type(this) + "(ResponseMerchantPayment=(errorCode = "+errorCode+", errorData = "+errorData+ ", status = "+status+" , msisdn = "+msisdn+", firstName = "+firstName+",lastName = "+lastName+", nickName= "+nickName+" ) }"
    }
}
