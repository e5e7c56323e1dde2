/*
 * Maps one bill payment entry from a JSON response and gives it a readable toString that includes
 * every field.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Amount arrives as a nullable Double. The other four fields stay as text, so callers must parse
 * the date or IDs themselves.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LogBillPayment(
    @JsonProperty("TransactionID")
    val transactionId: String?,

    @JsonProperty("Amount")
    val amount: Double?,

    @JsonProperty("DateTime")
    val dateTime: String?,

    @JsonProperty("CompanyID")
    val companyId: String?,

    @JsonProperty("ReferenceNumber")
    val referenceNumber: String?
) {
    /**
     * Starts with whatever type() returns, then lists all five properties in declaration order. A
     * null value prints as the word null.
     */
    override fun toString(): String {
        return "${type()}(transactionId=$transactionId, amount=$amount, dateTime=$dateTime, companyId=$companyId, referenceNumber=$referenceNumber)"
    }
}
