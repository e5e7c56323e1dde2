/*
 * ATM entry from JSON with an id, a bank name under key BankName, amount limits, an amount step
 * and an OTP flag, all nullable.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Nothing here checks that MinAmount is at most MaxAmount or that AmountSteps is positive, so
 * callers must handle nulls and such values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ListOfATM(
    @JsonProperty("ID")
    var id: Int? = null,
    @JsonProperty("BankName")
    var atmBankName: String? = null,
    @JsonProperty("MinAmount")
    var MinAmount :Int? =null,
    @JsonProperty("MaxAmount")
    var MaxAmount :Int? =null,
    @JsonProperty("AmountSteps")
    var AmountSteps :Int?=null,
    @JsonProperty("IsEnableOTP")
    var IsEnableOTP :Boolean?=null
)
