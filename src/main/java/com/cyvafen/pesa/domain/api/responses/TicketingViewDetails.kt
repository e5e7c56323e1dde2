/*
 * Holds a ticket as read from JSON for display. It has no payer or payee fields, reads its ID from
 * the TransID key, and takes Params as Param objects. Unlike the other fields, isChecked is a
 * non-null Boolean that stays false when the key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TicketingViewDetails(

    @JsonProperty("TransID")
    var transId: String? = null,

    @JsonProperty("Amount")
    var amount: String? = null,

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
    var params: List<Param>? = null,

    @JsonProperty("isChecked")
    var isChecked: Boolean = false
) {
    /**
     * Prints only category and status, in the same layout as the sales record.
     */
    override fun toString() =
        "${type(this)}(ViewDetails=(category = $category, status = $status)}"
}
