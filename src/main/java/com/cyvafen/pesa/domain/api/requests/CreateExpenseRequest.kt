/*
 * Holds an expense request as nullable properties that Jackson writes under PascalCase keys, with
 * only the session token required. toString masks the PIN and passes the token through
 * truncateToken. withUpdatedToken produces a copy that carries a new token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class CreateExpenseRequest(
        @get:JsonProperty("SessionToken")
        var sessionToken: String,

        @get:JsonProperty("PinCode")
        var pinCode : String? = null,

        @get:JsonProperty("InitiatorId")
        var initiatorId: Int? = null,

        @get:JsonProperty("Reason")
        var reason: String? = null,

        @get:JsonProperty("AccountNumber")
        var accountNumber: String? = null,

        @get:JsonProperty("PaymentMode")
        var paymentMode: Int? = null,

        @get:JsonProperty("Amount")
        var amount: Double? = null,

        @get:JsonProperty("BankID")
        var bankID: Int? = null,

        @get:JsonProperty("RequestedMSISDN")
        var requestedMSISDN: String? = null

) : ContainingSessionToken<CreateExpenseRequest> {
    override fun toString(): String {
        return "CreateExpenseRequest(sessionToken=${sessionToken.truncateToken()}, " +
                "InitiatorId=${initiatorId}, " +
                "reason = ${reason}, " +
                "accountNumber = ${accountNumber}, " +
                "paymentMode = ${paymentMode}," +
                "amount = ${amount}," +
                " bankID=$bankID, " +
                "requestedMSISDN=${requestedMSISDN}" +
                ", "+
                // the PIN itself is never written out
                "pinCode=${if (pinCode == null) null else "****"}" +


                " )"
    }

    /**
     * The data-class copy returns a new instance, so the receiver keeps its old token and every
     * other field is carried over unchanged.
     */
    override fun withUpdatedToken(newToken: String): CreateExpenseRequest =
            this.copy(sessionToken = newToken)



}
