/*
 * Request body that sends ean under entityAccountNumber. The action defaults to
 * Get_Entity_Details, so setting only ean still sends that action.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class MerchantEntityParameters(
        @get:JsonProperty("entityAccountNumber")
        var ean: String? = "",

        @get:JsonProperty("action")
        var action: String? = "Get_Entity_Details"
) {

    override fun toString(): String {
        return "MerchantEntityParameters(ean='$ean'}')"
    }
}
