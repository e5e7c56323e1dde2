/*
 * Maps a due-amount reply: the customer number, the due date, a nested total to pay and a list of
 * due accounts, all nullable.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.ArrayList

/**
 * Unknown keys are ignored, so extra fields in the reply do not fail parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PackageDueAmount(
    @JsonProperty("CustomerNumber")
    var CustomerNumber: String? = null,

    @JsonProperty("DueDate")
    var DueDate: String? = null,

    @JsonProperty("TotalAmountToPay")
    var totalAmountToPay: TotalAmountToPay? = null,

    @JsonProperty("Accounts")
    var Accounts: ArrayList<DueAccounts>? = null
)
