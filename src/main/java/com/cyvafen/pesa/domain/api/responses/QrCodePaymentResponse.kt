/*
 * Reads a QR code payment result from JSON, passing the error code and error data up to
 * ApiResponse and keeping the transaction details, taxes and tip as its own properties.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class QrCodePaymentResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("TelepinTransactionID") val telepinTransactionId: String?,
    @JsonProperty("TransactionStatus") val transactionStatus: String?,
    @JsonProperty("Description") val description: String?,
    @JsonProperty("ReferenceNumber") val referenceNumber: String?,
    @JsonProperty("TransactionDate") val transactionDate: String?,
    @JsonProperty("VAT") val vat: Double? = null,
    @JsonProperty("Levy") val levyTax: Double? = null,
    @JsonProperty("PayTip") val payTip: PayTipResponse? = null,
) : ApiResponse(errorCode, errorData){

    override fun getExpectedNonNullFields(): Map<String, Any?> {
        // plus returns a new map with the transaction ID added to the base entries, and it
        // replaces any entry already stored under the same key.
        return super.getExpectedNonNullFields()
            .plus("telepinTransactionId" to telepinTransactionId)
    }
}
