/*
 * Jackson binds the JSON key session_id to sessionId, and a missing key leaves it null.
 */
package com.cyvafen.pesa.main.ticketing

import com.fasterxml.jackson.annotation.JsonProperty

data class Query(

        @JsonProperty("session_id")
        val sessionId: String? = null
)
