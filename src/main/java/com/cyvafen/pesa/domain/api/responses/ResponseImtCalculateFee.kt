/*
 * Binds the IMT fee calculation reply and adds Fee to the fields that the base class expects to be
 * non-null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Status alone has no default, so Kotlin callers must supply it; VAT and Levy arrive as doubles,
 * the other fields as strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseImtCalculateFee(
    @JsonProperty("ErrorCode") errorCode: String? = null,

    @JsonProperty("ErrorData") errorData: String? = null,

    @JsonProperty("CompanyNumber") val companyNumber: String? = null,

    @JsonProperty("ReceiverName") val receiverName: String? = null,

    @JsonProperty("Fee") val fee: String? = null,

    @JsonProperty("AdditionalInfo") val additionalInfo: String? = null,

    @JsonProperty("Status") val status: String?,

    @JsonProperty("PayeeName") val payeeName: String? = null,

    @JsonProperty("TransactionType") val transactionType: String? = null,

    @JsonProperty("VAT") val vat: Double? = null,

    @JsonProperty("Levy") val levyTax: Double? = null,
) : ApiResponse(
    errorCode, errorData
) {

    /**
     * Kotlin's plus returns a new map and, if the base map already held a Fee key, replaces that
     * value with fee.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> {
        return super.getExpectedNonNullFields() + (("Fee" to fee))
    }

    /**
     * Prints four fields only, leaving out status, payee, transaction type, taxes and error
     * values.
     */
    override fun toString(): String {
        return "${this.type()}" +
                " companyNumber = $companyNumber" +
                "receiverName = $receiverName" +
                "fee = $fee" +
                "additionalInfo = $additionalInfo" +
                ")"
    }
}
