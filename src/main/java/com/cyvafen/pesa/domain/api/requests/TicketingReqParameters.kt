/*
 * Holds the parameters of a ticketing request in a mutable Jackson bean; every field defaults to
 * null, and the getter annotations set the PascalCase JSON keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class TicketingReqParameters(
    @get:JsonProperty("CustomerMSISDN")
    var customerMSISDN: String? = null,
    @get:JsonProperty("Category")
    var category: String? = null,
    @get:JsonProperty("SessionId")
    var sessionId: String? = null,
    @get:JsonProperty("CategoryName")
    var categoryName: String? = null,
    @get:JsonProperty("CustomerPIN")
    var customerPIN: String? = null,
    @get:JsonProperty("PayAmount")
    var payAmount: String? = null
)
