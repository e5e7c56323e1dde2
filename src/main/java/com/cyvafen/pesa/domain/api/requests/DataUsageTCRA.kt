/*
 * Holds a session token and start and end date strings under capitalized JSON keys, and can be
 * rebuilt with a new token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class DataUsageTCRA(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("StartDate")
    val startData: String,
    @get:JsonProperty("EndDate")
    val endDate: String
) : ContainingSessionToken<DataUsageTCRA> {
    /**
     * copy keeps both dates and leaves this instance unchanged.
     */
    override fun withUpdatedToken(newToken: String): DataUsageTCRA {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        // Only the token goes through truncateToken; the dates print as they are.
        return "DataUsageTCRA(sessionToken='${truncateToken(sessionToken)}, startData = '$startData', endDate = '$endDate'}')"
    }
}
