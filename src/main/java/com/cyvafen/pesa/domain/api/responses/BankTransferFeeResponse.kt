/*
 * Maps the JSON reply of a bank transfer fee lookup. ErrorCode and ErrorData go up to ApiResponse,
 * and the fee, bank, payee, tax and transaction details stay here as read-only properties. Unknown
 * JSON keys are skipped rather than failing the parse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class BankTransferFeeResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Fee") val fee: Double?,
    @JsonProperty("Name") val bankName: String? = null,
    @JsonProperty("AccountName") val AccountName: String?,
    @JsonProperty("VAT") val vat: Double? = null,
    @JsonProperty("PayeeName") val payeeName: String? = null,
    @JsonProperty("TransactionType") val transactionType: String? = null,
    @JsonProperty("Levy") val levyTax: Double? = null

) : ApiResponse(errorCode, errorData) {
    /**
     * Lists only fee and does not merge the base class's entries, unlike BanksLookupResponse.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> =
        mapOf("fee" to fee)

    override fun toString(): String {
        return "${this.type()}(fee=${this.fee}, bankName=${this.bankName}) : " + super.toString()
    }

}
