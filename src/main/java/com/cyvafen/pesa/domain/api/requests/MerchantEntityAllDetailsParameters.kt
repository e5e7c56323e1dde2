/*
 * Request body that sends ean under the key entityAccountNumber along with an action; both default
 * to empty strings.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class MerchantEntityAllDetailsParameters(
    @get:JsonProperty("entityAccountNumber")
    var ean: String? = "",

    @get:JsonProperty("action")
    var action: String? = ""
) {

    override fun toString(): String {
        return "MerchantEntityParameters(ean='$ean'}')"
    }
}
