/*
 * Request body for scheduling auto-settlements, serialized by Jackson under the keys named in
 * @JsonProperty. pinCode has no default and must be passed. Status defaults to "0" and, like
 * sessionToken, is a var that can be changed after construction.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class AutoSettlementsSchedule(
    @get:JsonProperty("SessionToken") var sessionToken: String,
    @get:JsonProperty("PINCode") val pinCode: String,
    @get:JsonProperty("ScheduleInterval") val ScheduleInterval: String = "",
    @get:JsonProperty("ScheduleType") val ScheduleType: String = "",
    @get:JsonProperty("ScheduleRecord") val scheduleRecord: String = "",
    @get:JsonProperty("Status") var Status: String = "0"
) : ContainingSessionToken<AutoSettlementsSchedule> {
    /**
     * Returns a new instance that differs only in sessionToken.
     */
    override fun withUpdatedToken(newToken: String): AutoSettlementsSchedule =
        copy(sessionToken = newToken)
    /**
     * Leaves out pinCode and prints the token through truncateToken.
     */
    override fun toString(): String {
        return "AutoSettlementsSchedule(" +
                "sessionToken=${truncateToken(sessionToken)}, " +
                "ScheduleInterval=$ScheduleInterval, " +
                "ScheduleType=$ScheduleType, " +
                "ScheduleRecord=$scheduleRecord" +
                "  Status=$Status" +
                ")"
    }

}
