/*
 * Models the JSON reply to a statement purchase. Jackson builds it through the annotated
 * constructor, which hands ErrorCode and ErrorData to the ApiResponse base and keeps the charge,
 * reference and response fields here.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Keys in the reply that match no constructor parameter are skipped instead of making the read
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TigoappeStatementpurchaseResponse

/**
 * Every value, AmountCharged included, is kept as the raw string received, so any numeric parsing
 * falls to the caller.
 */
constructor(

    @JsonProperty("ErrorCode")
    errorCode: String?,

    @JsonProperty("ErrorData")
    errorData: String?,

    @JsonProperty("AmountCharged")
    val amountCharged: String? = null,

    @JsonProperty("ReferenceID")
    val referenceID: String? = null,

    @JsonProperty("ResponseCode")
    val responseCode: String? = null,

    @JsonProperty("ResponseMessage")
    val responseMessage: String? = null


) : ApiResponse(errorCode, errorData)
