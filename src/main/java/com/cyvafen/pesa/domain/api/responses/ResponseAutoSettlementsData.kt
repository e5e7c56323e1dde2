/*
 * Describes one settlement record read from JSON: it has no ErrorCode or ErrorData and does not
 * extend ApiResponse, unlike the reply classes beside it.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseAutoSettlementsData (
    @JsonProperty("RecId") var recId: String? = null,
    @JsonProperty("ReferenceName") var referenceName: String? = null,
    @JsonProperty("ReferenceNo") var referenceNo: String? = null,
    @JsonProperty("BankId") var bankId: String? = null,
    @JsonProperty("PaymentType") var paymentType: String? = null,
    @JsonProperty("OPerationType") var operationType: String? = null,
    @JsonProperty("IsWallet") var isWallet: Boolean = true,
    @JsonProperty("Amount") var amount: String? = null,
    ) {
    override fun toString(): String {
        return "${this.type()}(ResponseAutoSettlementsData=$referenceNo)}"
    }
}
