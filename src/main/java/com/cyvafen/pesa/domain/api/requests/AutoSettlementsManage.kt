/*
 * Request body for managing an auto-settlement record. Jackson serializes each property through
 * its getter under the capitalized key given in @JsonProperty. Every field except the session
 * token defaults to an empty string, so callers pass only the fields they need. Through
 * ContainingSessionToken, callers can get a copy that carries a new token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class AutoSettlementsManage(
    @get:JsonProperty("SessionToken") var sessionToken: String,
    @get:JsonProperty("PINCode") val pinCode: String = "",
    @get:JsonProperty("RecId") val recId: String = "",
    @get:JsonProperty("OperationType") val operationType: String = "",
    @get:JsonProperty("Amount") val amount: String = "",
    @get:JsonProperty("BankId") val bankId: String = "",
    @get:JsonProperty("ReferenceNo") val referenceNo: String = "",
    @get:JsonProperty("ReferenceName") val referenceName: String = "",
    @get:JsonProperty("PaymentType") val paymentType: String = ""
) : ContainingSessionToken<AutoSettlementsManage> {
    /**
     * copy keeps every other constructor value, so the result differs from the receiver only in
     * sessionToken, and the receiver is left unchanged.
     */
    override fun withUpdatedToken(newToken: String): AutoSettlementsManage =
        copy(sessionToken = newToken)

    /**
     * The token is passed through truncateToken, and pinCode and bankId are left out of the
     * string.
     */
    override fun toString(): String {
        return "AutoSettlementsManage(" +
                "sessionToken=${truncateToken(sessionToken)}, " +
                "RecId=$recId,  " +
                "OperationType=$operationType, " +
                "Amount=${amount}, " +
                "ReferenceNo=${referenceNo}, " +
                "  ReferenceName=${referenceName}, " +
                " PaymentType=$paymentType" +
                ")"
    }
}
