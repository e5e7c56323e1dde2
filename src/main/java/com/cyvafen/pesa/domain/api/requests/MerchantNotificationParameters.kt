/*
 * Carries the contact mobile number, email and preferred language id for a merchant notification,
 * using the JSON keys on the getters.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * EntityContactLanguage is written under entityContactPreferredlanguageId, not its property name.
 */
data class MerchantNotificationParameters(
    @get:JsonProperty("EntityContactMobileNo")
    var EntityContactMobileNo: String? = null,
    @get:JsonProperty("EntityContactEmailAddress")
    var EntityContactEmailAddress: String? = null,
    @get:JsonProperty("entityContactPreferredlanguageId")
    var EntityContactLanguage: Int? = null
)
