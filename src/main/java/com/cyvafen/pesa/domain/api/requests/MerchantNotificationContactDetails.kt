/*
 * Represents one contact entry for merchant notifications as a fully mutable JSON object whose
 * keys are lowerCamelCase, unlike the PascalCase request keys. Every field starts as null except
 * channelId, so a bare instance still serialises with that channel value.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class MerchantNotificationContactDetails(@get:JsonProperty("id") var id: String? = null,
                                              @get:JsonProperty("entityAccountNumber") var entityAccountNumber: String? = null,
                                              @get:JsonProperty("entityContactMobileNo") var entityContactMobileNo: String? = null,
                                              @get:JsonProperty("entityContactEmailAddress") var entityContactEmailAddress: String? = null,
                                              @get:JsonProperty("entityContactType") var entityContactType: String? = null,
                                              @get:JsonProperty("entityContactPreferredLanguageId") var entityContactPreferredlanguageId: String? = null,
                                              @get:JsonProperty("channelId") var channelId: String? = "4")

{
/**
 * Lists all seven fields in declaration order and shows unset ones as null. Mobile number and
 * email appear in full, and the preferred language field is printed under its Kotlin name, not its
 * JSON key.
 */
override fun toString(): String {
    return "MerchantNotificationContactDetails(" +
            "id=$id, " +
            "entityAccountNumber=$entityAccountNumber, " +
            "entityContactMobileNo=$entityContactMobileNo, " +
            "entityContactEmailAddress=$entityContactEmailAddress, " +
            "entityContactType=$entityContactType, " +
            "entityContactPreferredlanguageId=$entityContactPreferredlanguageId, " +
            "channelId=$channelId)"
}
}
