/*
 * Holds one contact entry of a merchant entity as read from JSON. Several Kotlin names differ from
 * their keys, such as entityEmailAddress for entityContactEmailAddress, so the annotations decide
 * the mapping.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class MerchantEntityContactDetails(
    @JsonProperty("id")
    var id: String? = null,

    @JsonProperty("entityContactEmailAddress")
    var entityEmailAddress: String? = null,

    @JsonProperty("entityContactMobileNo")
    var entityContactMobileNo: String? = null,

    @JsonProperty("entityContactPreferredlanguageId")
    var entityPreferredLanguageId: Int? = null,

    @JsonProperty("entityContactType")
    var entityContactType: String? = null,

    @JsonProperty("status")
    var status: String? = null
) {
    /**
     * Prints the email, mobile number and language id under their JSON key names. The id,
     * entityContactType and status fields are left out of the text.
     */
    override fun toString(): String {
        return "${type()}(entityContactEmailAddress=$entityEmailAddress, entityContactMobileNo= $entityContactMobileNo,entityContactPreferredlanguageId = $entityPreferredLanguageId)"
    }
}
