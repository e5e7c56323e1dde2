/*
 * Describes one account's payment obligation read from JSON: account number, type, payment method
 * and due date, plus amount to pay, due amount and balance, each a nested TotalAmountToPay.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DueAccounts(
    @JsonProperty("AccountNumber") var AccountNumber: Int? = null,
    @JsonProperty("AccountType") var AccountType: String? = null,
    @JsonProperty("MethodOfPayment") var MethodOfPayment: String? = null,
    @JsonProperty("DueDate") var DueDate: String? = null,
    @JsonProperty("AmountToPay") var amountToPay: TotalAmountToPay? = null,
    @JsonProperty("DueAmount") var dueAmount: TotalAmountToPay? = null,
    @JsonProperty("AccountBalance") var accountBalance: TotalAmountToPay? = null
)
