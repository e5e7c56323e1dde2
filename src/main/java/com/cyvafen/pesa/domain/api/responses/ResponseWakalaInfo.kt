/*
 * Decodes an entity list reply: each EntityList element becomes a ResponsWakalaEntity, while error
 * code and error data are handed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseWakalaInfo(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("EntityList") val entityList: List<ResponsWakalaEntity>? = null
) :
    ApiResponse(errorCode, errorData) {
    /**
     * Reads errorCode and errorData back from the ApiResponse parent and prints entityList, but
     * not status.
     */
    override fun toString(): String {
        return "${this.type()} ResponseMerchantInfo(errorCode=$errorCode, errorData=$errorData, entityList=$entityList)"
    }
}
