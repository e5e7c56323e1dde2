/*
 * Holds the request body for a bank settlement call, which Jackson serializes under the JSON names
 * set on each getter. Only sessionToken is required; every other field defaults to null. Through
 * ContainingSessionToken, callers can get a copy carrying a new token, and toString passes the
 * token through truncateToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class BankSettlementRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("OperationType")
    val OperationType: String? = null,
    @get:JsonProperty("RecId")
    val RecId: String? = null,

    @get:JsonProperty("BankID")
    val BankID: String? = null,
    @get:JsonProperty("BankName")
    val BankName: String? = null,
    @get:JsonProperty("AccountNumber")
    val AccountNumber: String? = null,
    @get:JsonProperty("AccountName")
    val AccountName: String? = null,


    @get:JsonProperty("ScheduleType")
    val ScheduleType: String? = null,
    @get:JsonProperty("ScheduleInterval")
    val ScheduleInterval: String? = null,
    @get:JsonProperty("PINCode")
    val PINCode: String? = null
) : ContainingSessionToken<BankSettlementRequestParameters> {
    /**
     * Uses the data-class copy, so every other field keeps its value and the current instance is
     * left unchanged.
     */
    override fun withUpdatedToken(newToken: String): BankSettlementRequestParameters {
        return this.copy(sessionToken = newToken)
    }

    /**
     * Prints only OperationType, BankID, ScheduleType and ScheduleInterval besides the token;
     * RecId, the bank and account names, AccountNumber and PINCode are left out.
     */
    override fun toString(): String {
        return "BankSettlementParameters(sessionToken='${sessionToken.truncateToken()}', OperationType = ${OperationType}}, BankID=${BankID}, ScheduleType=${ScheduleType}, ScheduleInterval=${ScheduleInterval}')"
    }
}
