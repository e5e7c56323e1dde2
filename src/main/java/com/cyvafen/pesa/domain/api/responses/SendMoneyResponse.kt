/*
 * Models the JSON reply to a send-money request: error code, error data and overdraft code go to
 * ApiResponse, while the transaction ID, VAT, levy, description and an optional tip block stay
 * here. VAT and levy stay null when their keys are absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class SendMoneyResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("TransactionID") val transactionId: String?,
    @JsonProperty("VAT") val vat: Double? = null,
    @JsonProperty("Description") val description: String?,
    @JsonProperty("OverDraftAmount") overDraftAmount: String? = null,
    @JsonProperty("OverDraftCode") overDraftCode: String? = null,
    @JsonProperty("Levy") val levyTax: Double? = null,
    @JsonProperty("PayTip") val payTip: PayTipResponse? = null
) : ApiResponse(errorCode, errorData, overDraftCode) {

    override fun getExpectedNonNullFields(): Map<String, Any?> {
        // Copies the parent's map and adds transactionId, so the parent's required fields still
        // apply; a parent entry under the same key would be replaced.
        return super.getExpectedNonNullFields().toMutableMap().apply {
            this["transactionId"] = transactionId
        }
    }

    override fun toString(): String {
        return "${type()}(transactionId=$transactionId) : ${super.toString()}"
    }
}
