/*
 * Describes one expense row inside ResponseExpenseList; the JSON key ApproverName binds to the
 * property name, and IsRequisition arrives as an Int, not a boolean.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseExpenseDetails(
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("Message") var message: String? = null,
    @JsonProperty("ApproverName") var name: String? = null,
    @JsonProperty("ExpenseID") var expenseID: Int? = null,
    @JsonProperty("IsRequisition") var isRequisition: Int? = null
)
