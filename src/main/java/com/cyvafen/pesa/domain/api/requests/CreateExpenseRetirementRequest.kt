/*
 * Holds an expense retirement request, with AmountPaidByCo, MFSTransactionID and an image with its
 * type added to the expense fields, all written by Jackson under PascalCase keys. Only the session
 * token is required. toString masks the PIN and shortens the token, and withUpdatedToken swaps the
 * token on a copy.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class CreateExpenseRetirementRequest (
        @get:JsonProperty("SessionToken")
        var sessionToken: String,

        @get:JsonProperty("PinCode")
        var pinCode: String? = null,

        @get:JsonProperty("InitiatorId")
        var initiatorId: String? = null,

        @get:JsonProperty("Reason")
        var reason: String? = null,

        @get:JsonProperty("PaymentMode")
        var paymentMode: Int? = null,
        @get:JsonProperty("Amount")
        var amount: Double? = null,


        @get:JsonProperty("AmountPaidByCo")
        var amountPaidByCo: Double? = null,

        @get:JsonProperty("AccountNumber")
        var accountNumber: String? = null,

        @get:JsonProperty("BankID")
        var bankID: Int? = null,

        @get:JsonProperty("RequestedMSISDN")
        var requestedMSISDN: String? = null,

        @get:JsonProperty("MFSTransactionID")
        var mfsTransactionID: String? = null,


        @get:JsonProperty("ImageFile")
        var imageFile : String? = null,
        @get:JsonProperty("ImageType")
        var imageType : String? = null
):ContainingSessionToken<CreateExpenseRetirementRequest>{
    /**
     * imageFile and imageType are left out of this text, so image content never appears in it; a
     * pinCode of "1234" shows as pinCode=****, and a null one as pinCode=null.
     */
    override fun toString(): String {
        return "CreateExpenseRetirementRequest(sessionToken=${sessionToken.truncateToken()}, " +
                "InitiatorId=${initiatorId}, " +
                "reason = ${reason}, " +
                "accountNumber = ${accountNumber}, " +
                "paymentMode = ${paymentMode}," +
                "amount = ${amount}," +
                " bankID=$bankID, " +
                "requestedMSISDN=${requestedMSISDN}" +
                " , "+
                "amountPaidByCo = ${amountPaidByCo}" +
                ", "+
                "mfsTransactionID = ${mfsTransactionID}"+")" +
                ", "+
                // the PIN itself is never written out
                "pinCode=${if (pinCode == null) null else "****"}" +
                 ""
    }

    /**
     * Returns a fresh copy with every field but the token kept, leaving this instance unchanged.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)
}
