/*
 * Holds a merchant entity's status, two tip fields and a list of contact entries. Jackson fills
 * the contact entries from nested JSON objects as MerchantEntityContactDetails.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class MerchantEntityDetails(
    @JsonProperty("entityStatus")
    var entityStatus: String? = null,

    @JsonProperty("entityContactDetails")
    var entityContactDetails: List<MerchantEntityContactDetails>? = null,

    @JsonProperty("entityTipStatus")
    var entityTipStatus: String? = null,

    @JsonProperty("entityTipDisabled")
    var entityTipDisabled: String? = null
) {
    /**
     * Labels entityStatus as MerchantStatus and embeds each contact's own toString through the
     * list's text. Both tip fields are omitted.
     */
    override fun toString(): String {
        return "${type()}(MerchantStatus=$entityStatus, entityContactDetails=$entityContactDetails)"
    }
}
