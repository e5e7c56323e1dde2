/*
 * Request body for modifying a merchant's contacts, built for Jackson to serialize each getter
 * under its camelCase key; action defaults to an empty string and serverId to "1".
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class MerchantContactModifyParameters(
        @get:JsonProperty("action")
        val action : String ?= "",

        @get:JsonProperty("serverId")
        val serverId : String ?= "1",

        @get:JsonProperty("entityDetails")
        var entityDetails: MerchantNotificationEntityDetails ?= null,

        @get:JsonProperty("entityContactDetails")
        var entityContactDetails: List<MerchantNotificationContactDetails> ?= null
){

    /**
     * Lists action, contact details and entity details, but not serverId.
     */
    override fun toString(): String {
        return "MerchantContactModifyParameters(" +
                "action ='${action}', " +
                "entityContactDetails ='${entityContactDetails}', " +
                "entityDetails='${entityDetails}'}')"
    }

}
