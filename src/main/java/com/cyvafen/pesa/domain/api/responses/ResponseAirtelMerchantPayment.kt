/*
 * Holds the result of a merchant payment: status, message, the transaction id read from the TrId
 * key and the recipient's name, plus the error fields kept by ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseAirtelMerchantPayment(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @param:JsonProperty("Status") var status: String? = null,
        @param:JsonProperty("Message") var message: String? = null,
        @param:JsonProperty("TrId") var transactionID: String? = null,
        @param:JsonProperty("RecipientName") var recipientName: String? = null
) : ApiResponse(errorCode,errorData) {
    /**
     * errorCode and errorData here are the members inherited from ApiResponse, because the
     * constructor parameters with those names are not properties.
     */
    override fun toString(): String {
        return type(this) + "(ResponseMerchantPayment=(errorCode = "+errorCode+", errorData = "+errorData+ ", status = "+status+" , message = "+message+", transactionID = "+transactionID+", recipentName = "+recipientName+" ) }"
    }
}
