/*
 * Wraps the favourites payload read from the Response key, handing error code and data to
 * ApiResponse instead of keeping them as its own properties.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseFavourites(

    @JsonProperty("ErrorCode")
    errorCode: String? = null,

    @JsonProperty("ErrorData")
    errorData: String? = null,

    @JsonProperty("Response")
    val responseData: ResponseFavoritesPayment? = null
) : ApiResponse(
    errorCode, errorData
) {
    /**
     * Nests the payload's own toString, which shows its status only.
     */
    override fun toString(): String {
        return "${this.type()}" +
                "(errorCode=$errorCode, errorData=$errorData, response=$responseData)"
    }
}
