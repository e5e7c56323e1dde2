/*
 * Request body for resetting a merchant's MFS PIN; Jackson reads the annotated getters, so each
 * property goes out under its PascalCase key, and newPinCode is sent as "PINCode". The MSISDN and
 * new PIN default to empty strings, while the other fields default to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class MerchantResetMFSPinParameters(
    @get:JsonProperty("EntitySubscriberMsisdn")
    val entitySubscriberMsisdn: String = "",
    @get:JsonProperty("PINCode")
    val newPinCode: String = "",
    @get:JsonProperty("OldPINCode")
    val oldPINCode: String? = null,
    @get:JsonProperty("IsMerchant")
    val isMerchant: String? = null,
    @get:JsonProperty("Ean")
    val ean: String? = null,
    @get:JsonProperty("EntityUsername")
    val entityUserName: String? = null,
    @get:JsonProperty("EntityContactDetails")
     var entityContactDetails: MutableList<MerchantNotificationParameters>? = null
) {
    /**
     * Prints only the subscriber MSISDN, so neither PIN field nor the contact list ever appears in
     * this text.
     */
    override fun toString(): String {
        return "MerchantResetMFSPinParameters(" +
                "MerchantResetMFSPinParameters='$entitySubscriberMsisdn'}')"
    }
}
