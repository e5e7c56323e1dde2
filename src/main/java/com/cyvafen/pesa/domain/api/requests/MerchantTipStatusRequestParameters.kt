/*
 * Request body for an update_tip_status call, written by Jackson under camelCase keys. Only
 * tipStatus, entityAccountNumber and remoteIp start out null. Every property is a var, so callers
 * can overwrite the fixed defaults for action, deviceDetails, updatedBy and channelId, where "4"
 * is sent as a JSON string.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class MerchantTipStatusRequestParameters(
    @get:JsonProperty("tipStatus")
     var tipStatus: String? = null,
    @get:JsonProperty("entityAccountNumber")
     var entityAccountNumber: String? = null,
    @get:JsonProperty("remoteIp")
     var remoteIp: String? = null,
    @get:JsonProperty("action")
     var action: String = "update_tip_status",
    @get:JsonProperty("deviceDetails")
     var deviceDetails: String = "MobileApp",
    @get:JsonProperty("updatedBy")
     var updatedBy: String = "admin",
    @get:JsonProperty("channelId")
     var channelId: String = "4"
) {
    /**
     * Lists every property, because none of these fields holds a token or a PIN.
     */
    override fun toString(): String {
        return "MerchantTipStatusRequestParameters(" +
                "tipStatus=$tipStatus, " +
                "entityAccountNumber=$entityAccountNumber, " +
                "remoteIp=$remoteIp, " +
                "action=$action, " +
                "deviceDetails=$deviceDetails, " +
                "updatedBy=$updatedBy, " +
                "channelId=$channelId" +
                ")"
    }
}
