/*
 * Holds a merchant response payload as three nullable mutable lists of entity, contact and officer
 * details. Unknown JSON keys are ignored, and any key that is absent leaves its list null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class MerchantResponseData(
    @JsonProperty("entityDetails")
    var merchantEntityList: MutableList<MerchantEntityDetails>? = null,
    @JsonProperty("entityContactDetails") var entityContactDetails: MutableList<MerchantEntityContactDetails>? = null,
    @JsonProperty("entityOfficerDetails") var entityOfficerDetails: MutableList<MerchantEntityOfficerDetails>? = null
) {
    override fun toString(): String {
        // Only the entity details list is rendered, so the contact and officer lists never appear
        // in this text.
        return type() + "(entityDetails=" + merchantEntityList
    }
}
