/*
 * Binds a fee-quote JSON reply to typed fields through Jackson, skipping unknown keys and passing
 * the error code and error data to ApiResponse. The class adds fee to the base non-null checks,
 * and its toString shows only fee and VAT after the base text.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * This class is used as a response from a transaction fee API that provides
 * Fee details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TransactionFeeResponse(
    @JsonProperty("ErrorCode")
        errorCode: String?,
    @JsonProperty("ErrorData")
        errorData: String?,
    @JsonProperty("Fee")
        var fee: Double?,
    @JsonProperty("CashOutFee")
    val cashOutFee: Double? = null,
    @JsonProperty("Name")
    val name: String?,
    @JsonProperty("VAT")
    val vat: Double? = null,
    @JsonProperty("PayeeName")
    val payeeName: String? = null,
    @JsonProperty("TransactionType")
    val transactionType: String? = null,
    @JsonProperty("Levy")
    val levyTax: Double? = null
) : ApiResponse(errorCode, errorData) {

    override fun getExpectedNonNullFields(): Map<String, Any?> {
        // Map plus pair returns a new map, so an existing "Fee" key from the base map would be
        // replaced.
        return super.getExpectedNonNullFields() + ("Fee" to fee)
    }

    override fun toString(): String {
        // Name, payee name and the other fields are left out of this string.
        return this.type() + "([sensitive data obfuscated]) : " + super.toString() +
            ", fee = $fee" +
            ", vat = $vat"
    }
}
