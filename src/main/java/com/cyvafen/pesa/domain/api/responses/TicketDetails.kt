/*
 * Maps a JSON ticket reply to a transaction id and a ticket number, each null when its key is
 * absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TicketDetails constructor(
  @JsonProperty("TransID") val transId: String? = null,
  @JsonProperty("TicketNumber") val ticketNumber: String? = null
) {
    /**
     * Prints transId only; ticketNumber is left out.
     */
    override fun toString(): String {
        return "${this.type()}(TicketDetails=(TransID = $transId)}"
    }
}
