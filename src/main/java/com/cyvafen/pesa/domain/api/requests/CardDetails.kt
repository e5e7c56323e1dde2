/*
 * Card fields serialized under PascalCase JSON keys; every field defaults to an empty string, and
 * toString masks the number and CVV.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class CardDetails(
    @get:JsonProperty("ExpirationMonth")
    var ExpirationMonth: String = "",
    @get:JsonProperty("ExpirationYear")
    var ExpirationYear: String = "",
    @get:JsonProperty("Number")
    var Number: String = "",
    @get:JsonProperty("CVV")
    var CVV: String = "",
    @get:JsonProperty("FirstName")
    var FirstName: String = "",
    @get:JsonProperty("LastName")
    var LastName: String = ""
) {
    /**
     * Only the last four characters of Number are shown, so 4111111111111111 prints as ****1111; a
     * shorter number prints whole after the stars, and CVV is always ***.
     */
    override fun toString(): String {
        return "CardDetails(ExpirationMonth=$ExpirationMonth, ExpirationYear=$ExpirationYear, Number=****${Number.takeLast(4)}, CVV=***, FirstName=$FirstName, LastName=$LastName)"
    }
}
