/*
 * Wraps an optional entity MSISDN, written under the EntityMsisdn key and left null when it is
 * omitted.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class SubscriberWhiteListRequestParameters(
    @get:JsonProperty("EntityMsisdn") val msisdn: String? = null,
) {
    override fun toString(): String {
        return "MfsLastTransactionStatusRequest(msisdn='$msisdn')"
    }
}
