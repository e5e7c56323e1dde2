/*
 * Request body that sends one subscriber MSISDN under the key EntitySubscriberMsisdn, defaulting
 * to an empty string; toString prints it unmasked.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class MerchantIsPinResetParameters(
        @get:JsonProperty("EntitySubscriberMsisdn")
        val entitySubscriberMsisdn : String? = ""


){
    override fun toString(): String {
        return "MerchantIsPiRequestParameters(EntitySubscriberMsisdn='$entitySubscriberMsisdn'}')"
    }
}
