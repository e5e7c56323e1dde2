/*
 * Decodes a QR lookup reply carrying a fee and a name, both kept as strings, beside status and
 * message; unlike the virtual card replies, its parent is ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseVodacomQRLookup(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val Status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("Fee") val fee: String? = null,
    @JsonProperty("Name") val name: String? = null

) : ApiResponse(errorCode, errorData) {

    /**
     * Only the Status property appears in the string.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseVodacomQRLookup=$Status)}"
    }
}
