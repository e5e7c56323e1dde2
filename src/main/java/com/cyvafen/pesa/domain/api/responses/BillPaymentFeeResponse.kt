/*
 * Maps a bill payment fee reply from JSON, passes the error code and data up to ApiResponse, and
 * reports fee as its one expected non-null field.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class BillPaymentFeeResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Fee") val fee: Double?,
    @JsonProperty("Name") val name: String?,
    @JsonProperty("institutionName") val institutionName: String?,
    @JsonProperty("billDescription") val billDescription: String?,
    @JsonProperty("PayerName") val payerName: String?,
    @JsonProperty("PayeeName") val payeeName: String? = null,
    @JsonProperty("TransactionType") val transactionType: String? = null,
    @JsonProperty("VAT") val vat: Double? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Only fee is listed, keyed by its property name, so the other fields may be null without
     * being reported here.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> {
        return mapOf("fee" to fee)
    }

    override fun toString(): String {
        // Shows only fee, name and payerName, then the parent's own text, led by the value of
        // type().
        return "${type()}(fee=$fee, name=$name, payerName=$payerName) : ${super.toString()}"
    }
}
