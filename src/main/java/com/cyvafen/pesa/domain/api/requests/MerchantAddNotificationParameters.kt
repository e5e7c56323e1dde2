/*
 * Holds one contact entry (mobile number, email, contact type, name and language id) as mutable
 * nullable properties for Jackson. Two keys start lowercase, and EntityContactLanguage is written
 * under entityContactPreferredlanguageId.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property defaults to null, so an instance can be built empty and filled in one field at a
 * time afterwards.
 */
data class MerchantAddNotificationParameters(
    @get:JsonProperty("id")
    var id: String? = null,

    @get:JsonProperty("EntityContactMobileNo")
    var EntityContactMobileNo: String? = null,

    @get:JsonProperty("EntityContactType")
    var EntityContactType: String? = null,

    @get:JsonProperty("EntityContactEmailAddress")
    var EntityContactEmailAddress: String? = null,

    @get:JsonProperty("entityContactPreferredlanguageId")
    var EntityContactLanguage: Int? = null,

    @get:JsonProperty("entityContactName")
    var EntityContactName: String? = null
) {

    /**
     * Prints every field as stored, including the mobile number and email address, with no
     * masking.
     */
    override fun toString(): String {
        return "MerchantAddNotificationParameters(" +
            "id=${id}" +
            ", EntityContactMobileNo=${EntityContactMobileNo}" +
            ", EntityContactType=${EntityContactType}" +
            ", EntityContactEmailAddress=${EntityContactEmailAddress}" +
            ", EntityContactLanguage=${EntityContactLanguage}" +
            ", EntityContactName=${EntityContactName}" +
            ")"
    }
}
