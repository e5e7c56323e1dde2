/*
 * Describes one bank entry inside ResponseExpenseBankList; unknown JSON keys are skipped, and each
 * field stays null when its key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseExpenseBank(
    @JsonProperty("BankID") var bankID: Int? = null,
    @JsonProperty("BankName") var bankName: String? = null,
    @JsonProperty("AccountRegex") var accountRegex: String? = null
)
