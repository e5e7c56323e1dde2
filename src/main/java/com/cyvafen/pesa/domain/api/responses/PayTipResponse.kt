/*
 * Carries the transaction ID returned for a tip payment.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonProperty

class PayTipResponse(@JsonProperty("TransactionID") val transactionID: String? = null) {
    /**
     * A null ID prints as the text null inside the quotes.
     */
    override fun toString(): String {
        return "PayTipResponse(TransactionID='$transactionID')"
    }
}
