/*
 * Carries a DSTV payment submission as a Jackson-serialized request whose session token can be
 * replaced through ContainingSessionToken while the other fields stay as they are.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class DstvPaymentSubmitRequest (

    @get:JsonProperty("SessionToken")
    var sessionToken: String,

    @get:JsonProperty("Smart_Card_Number")
    var Smart_Card_Number: String? = null,

    @get:JsonProperty("Amount")
    var Amount: String? = null,

    @get:JsonProperty("Product_User_key")
    var Product_User_key: String? = null,

    @get:JsonProperty("Payment_Description")
    var Payment_Description: String? = null,

    @get:JsonProperty("PINCode")
    var PINCode: String? = null,

    @get:JsonProperty("Quantity")
    var quantity: String? = null

) : ContainingSessionToken<DstvPaymentSubmitRequest> {

    /**
     * copy keeps every payment field and swaps only the token, leaving this instance unchanged.
     */
    override fun withUpdatedToken(newToken: String): DstvPaymentSubmitRequest {
        return copy(sessionToken = newToken)
    }

    /**
     * Prints only the token, passed through truncateToken, and leaves out the card number, amount
     * and PINCode.
     */
    override fun toString(): String {
        return "DstvPaymentSubmitRequest(sessionToken=${sessionToken.truncateToken()})"
    }
}
