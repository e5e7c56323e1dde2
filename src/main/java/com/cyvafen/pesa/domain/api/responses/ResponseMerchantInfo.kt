/*
 * Holds the decoded reply to a merchant info request. Jackson fills the constructor from the
 * capitalised JSON keys. ErrorCode and ErrorData are passed to ApiResponse, while Status, Message
 * and the EntityList of ResponseMerchantEntity items stay here.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantInfo(
    @JsonProperty(value = "ErrorCode")
    errorCode : String? = null,

    @JsonProperty(value = "ErrorData")
    errorData : String? = null,

    @JsonProperty(value = "Status")
    val status : String? = null,

    @JsonProperty(value = "Message")
    val message : String? = null,

    @JsonProperty(value = "EntityList")
    val entityList : List<ResponseMerchantEntity>? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Prints the type() result, the two error fields and entityList; status and message are left
     * out of the text.
     */
    override fun toString(): String =
        "${this.type()} ResponseMerchantInfo(errorCode=$errorCode, errorData=$errorData, entityList=$entityList)"
}
