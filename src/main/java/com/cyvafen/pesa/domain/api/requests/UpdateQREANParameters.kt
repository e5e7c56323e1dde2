/*
 * Request body that updates an EAN's status and remarks. Remarks is required and the other fields
 * may be null; toString prints every field, including the contact details list.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateQREANParameters(
    @get:JsonProperty("Remarks")
    val Remarks: String,

    @get:JsonProperty("Status")
    val Status: String? = null,

    @get:JsonProperty("Ean")
    val EAN: String? = null,

    @get:JsonProperty("EntityContactDetails")
    var EntityContactDetails: List<EntityContactDetails>? = null
) {
    override fun toString() =
            "UpdateQREANParameters(Remarks=$Remarks, Status=$Status, EAN=$EAN, EntityContactDetails=$EntityContactDetails)"
}
