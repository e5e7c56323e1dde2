/*
 * Bundles an endpoint, a session token and optional attribute and parameters objects into one
 * ticketing request body; only the endpoint and the token must be given.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class TicketingSubCategoryDetails(
    @get:JsonProperty("EndPoints")
    var endPoints:String,

    @get:JsonProperty("Attribute")
    val attribute: TicketingReqAttribute? = null,

    @get:JsonProperty("Parameters")
    val parameters: TicketingReqParameters? = null,

    @get:JsonProperty("SessionToken")

    var sessionToken: String
)
