/*
 * Maps the parameters of a ticketing category, including the customer's MSISDN, session id and
 * PIN, all as nullable strings; unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TicketingParameters constructor(
  @JsonProperty("CustomerMSISDN")  val customerMSISDN: String? = null,
  @JsonProperty("Category")  val category: String? = null,
  @JsonProperty("SessionId")  val sessionId: String? = null,
  @JsonProperty("CategoryName")  val categoryName: String? = null,
  @JsonProperty("CustomerPIN")  val customerPIN: String? = null,
  @JsonProperty("PayAmount")  val payAmount: String? = null
) {
    /**
     * Masks customerMSISDN, sessionId and customerPIN as **** whenever they are set, so their
     * values never appear in this method's output; null still prints as null, so a missing PIN
     * shows customerPIN = null.
     */
    override fun toString(): String {
        return "${this.type()}(TicketingParameters=(customerMSISDN = ${if (customerMSISDN == null) "null" else "****"}, category = $category," +
                "sessionId = ${if (sessionId == null) "null" else "****"}, categoryName = $categoryName, payAmount = $payAmount, customerPIN = ${if (customerPIN == null) "null" else "****"})" +
                "}"
    }
}
