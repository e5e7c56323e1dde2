/*
 * Holds one ticket sale read from a JSON response by Jackson, with each JSON key mapped to a
 * nullable property. Every constructor parameter defaults to null, so Kotlin also emits a
 * no-argument constructor for Jackson to call before it sets properties. Amounts and timestamps
 * stay strings, only the event ID is numeric, and Params is a list of strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Keys not listed here are skipped rather than failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TicketingSalesDetails(

    @JsonProperty("TransId")
    var transId: String? = null,

    @JsonProperty("RefNumber")
    var refNumber: String? = null,

    @JsonProperty("Amount")
    var amount: String? = null,

    @JsonProperty("PayerMsisdn")
    var payerMsisdn: String? = null,

    @JsonProperty("OtherMsisdn")
    var otherMsisdn: String? = null,

    @JsonProperty("PayeeMsisdn")
    var payeeMsisdn: String? = null,

    @JsonProperty("PayeeName")
    var payeeName: String? = null,

    @JsonProperty("Category")
    var category: String? = null,

    @JsonProperty("Status")
    var status: String? = null,

    @JsonProperty("CreatedAt")
    var createdAt: String? = null,

    @JsonProperty("UpdatedAt")
    var updatedAt: String? = null,

    @JsonProperty("TicketNumber")
    var ticketNumber: String? = null,

    @JsonProperty("RedeemedAt")
    var redeemedAt: String? = null,

    @JsonProperty("RedeemedBy")
    var redeemedBy: String? = null,

    @JsonProperty("EventId")
    var eventId: Int? = null,

    @JsonProperty("Params")
    var params: ArrayList<String>? = null
) {
    /**
     * Only category and status are printed, so the phone numbers, amounts and IDs stay out of
     * logs.
     */
    override fun toString() =
        "${type(this)}(SalesDetails=(category = $category, status = $status)}"
}
