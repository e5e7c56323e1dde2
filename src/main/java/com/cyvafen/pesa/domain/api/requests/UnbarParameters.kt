/*
 * Unbar request keyed by MSISDN rather than a session token, so it has no withUpdatedToken.
 * languageCode defaults to 1, and Jackson takes the JSON keys from the getters.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class UnbarParameters(
    @get:JsonProperty("LanguageCode")
    val languageCode: Int = 1,
    @get:JsonProperty("MSISDN")
    val msisdn: String = "",
    @get:JsonProperty("IsMerchant")
    val isMerchant: String? = null,
    @get:JsonProperty("Ean")
    val ean: String? = null,
    @get:JsonProperty("EntityUsername")
    val entityUserName: String? = null,
    @get:JsonProperty("EntityContactDetails")
    var entityContactDetails: List<MerchantNotificationParameters>? = null

) {
    override fun toString() = "UnbarParameters(msisdn='$msisdn'}')"
}
