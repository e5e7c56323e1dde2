/*
 * Holds a status and the bank, account and schedule details of one settlement record, next to
 * ApiResponse's error fields; despite the class name, every value here is a single nullable
 * String.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * errorCode, errorData and Status have no default, so Kotlin callers must pass them, while the
 * other seven default to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BankSettlementListResponse(
    @JsonProperty("ErrorCode")
    errorCode: String?,
    @JsonProperty("ErrorData")
    errorData: String?,
    @JsonProperty("Status")
    val Status: String?,
    @JsonProperty("RecId")
    val RecId: String? = null,
    @JsonProperty("BankId")
    val BankId: String? = null,
    @JsonProperty("BankName")
    val BankName: String? = null,
    @JsonProperty("AccountNumber")
    val AccountNumber: String? = null,
    @JsonProperty("AccountName")
    val AccountName: String? = null,
    @JsonProperty("ScheduleInterval")
    val ScheduleInterval: String? = null,
    @JsonProperty("ScheduleType")
    val ScheduleType: String? = null

) : ApiResponse(errorCode, errorData)
