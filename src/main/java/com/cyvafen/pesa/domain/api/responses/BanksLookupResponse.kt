/*
 * Maps the JSON reply of a bank list lookup: the error fields go to ApiResponse and the Banks
 * array becomes a nullable list of Bank.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class BanksLookupResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Banks") val banks: List<Bank>?

) : ApiResponse(errorCode, errorData) {
    /**
     * Adds banks to the base map; because Kotlin's map plus lets the right side win, a base entry
     * keyed banks would be replaced.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> =
        super.getExpectedNonNullFields() + mapOf("banks" to this.banks)

    override fun toString(): String {
        return "${this.type()}(banks=${this.banks}) : " + super.toString()
    }
}
