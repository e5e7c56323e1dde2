/*
 * Holds one friend entry in that reply. Because it is a data class, equality and copy cover all
 * four fields; the JSON key number fills mobileNumber.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseTigoStaffManageFriendData(
    @JsonProperty("name")
    val name: String? = null,
    @JsonProperty("number")
    val mobileNumber: String? = null,
    @JsonProperty("date")
    val date: String? = null,
    @JsonProperty("isEdit")
    val isEdit: Boolean? = null
)
