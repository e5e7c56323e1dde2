/*
 * Carries a ticketing payment submission, which Jackson writes under each annotated key, including
 * lower-case keys such as data. Through ContainingSessionToken, callers get a copy carrying a new
 * session token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TicketingSubmitPayment(
    @get:JsonProperty("SessionToken")

    var sessionToken: String,
    @get:JsonProperty("FunctionName")
    var functionName: String? = null,
    @get:JsonProperty("ServiceId")
    var serviceId: Int? = null,
    @get:JsonProperty("passportAmount")
    var passportAmount: String? = null,
    @get:JsonProperty("generalAmount")
    var generalAmount: String? = null,
    @get:JsonProperty("CustomerPIN")
    var pin: String? = null,
    @get:JsonProperty("TargetMSISDN")
    var targetMSISDN: String? = null,
    @get:JsonProperty("data")
    var data: List<HashMap<String,String>>? = null,
    @get:JsonProperty("CategoryName")
    var categoryName: String? = null,
    @get:JsonProperty("IsBulkUpload")
    var isBulkUpload: Boolean? =null,
) : ContainingSessionToken<TicketingSubmitPayment> {
    /**
     * Kotlin's copy keeps every other field, and the new object shares the same data list.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)


    override fun toString(): String {
        // Only the token, after truncateToken, goes into the string, so the PIN and the amounts
        // are left out.
        return "TicketingSubmitPayment(" +
                "sessionToken=${sessionToken.truncateToken()}"

    }
}
