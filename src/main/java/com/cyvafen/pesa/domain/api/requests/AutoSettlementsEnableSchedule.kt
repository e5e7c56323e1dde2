/*
 * Packs the session token, PIN, schedule record and status for enabling an auto-settlement
 * schedule. The token can be swapped through withUpdatedToken while the rest is copied.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 * Status defaults to the string "0" when a caller omits it.
 */
data class AutoSettlementsEnableSchedule(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("PINCode")
    val pinCode: String,
    @get:JsonProperty("ScheduleRecord")
    val scheduleRecord: String,
    @get:JsonProperty("Status")
    var Status: String = "0"
): ContainingSessionToken<AutoSettlementsEnableSchedule> {
    override fun withUpdatedToken(newToken: String): AutoSettlementsEnableSchedule {
        return this.copy(sessionToken = newToken)
    }
    override fun toString(): String = "AutoSettlementsSchedule(" +
            "SessionToken=${sessionToken.truncateToken()}, " +
            "PINCode = ${pinCode.obfuscatePin()}, " +
            " ScheduleRecord=$scheduleRecord " +
            " Status=$Status" +
            ")"
}
