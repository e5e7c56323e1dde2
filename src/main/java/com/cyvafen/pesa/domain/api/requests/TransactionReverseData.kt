/*
 * Models one transaction entry in a reversal reply. Jackson fills it through the annotated
 * constructor and passes ErrorCode and ErrorData on to ApiResponse. Every value, the amount and
 * date included, is a raw string.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Extra keys in an entry are ignored rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TransactionReverseData
/**
 * The JSON keys mix case: agentCode and details are lowercase and the rest are capitalized. The
 * TransactionDate key lands in transferDateTime. details, callbackToken and IsRejection are var
 * and can be changed after parsing.
 */
constructor(
    @JsonProperty("ErrorCode")
    errorCode: String?,

    @JsonProperty("ErrorData")
    errorData: String?,

    @JsonProperty("ReceiverMSISDN")
    val receiverMSISDN: String? = null,

    @JsonProperty("SenderMSISDN")
    val senderMSISDN: String? = null,

    @JsonProperty("ServiceType")
    val serviceType: String? = null,

    @JsonProperty("TransactionID")
    val transactionID: String? = null,

    @JsonProperty("Amount")
    val amount: String? = null,

    @JsonProperty("agentCode")
    val agentCode: String? = null,

    @JsonProperty("TransactionDate")
    val transferDateTime: String? = null,

    @JsonProperty("details")
    var details: String? = null,

    @JsonProperty("CallbackToken")
    var callbackToken: String? = null,

    @JsonProperty("IsRejection")
    var IsRejection: String? = null
) : ApiResponse(errorCode, errorData)
