/*
 * Name and langId pair written by Jackson under lower-case keys. It holds no session token, so
 * toString prints both fields verbatim.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class TicketingReqAttribute(
        @get:JsonProperty("name")
        var name: String? = null,
        @get:JsonProperty("langId")
        var langId: String? = null) {

    override fun toString(): String {
        return "TicketingReqAttribute(name=$name, " +
                "langId=$langId)"
    }
}
