/*
 * Carries a merchant lookup's name and location alongside the error fields that the ApiResponse
 * superclass stores.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MerchantLookupResponse(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,

    @JsonProperty("ErrorData")
    errorData: String? = null,

    @JsonProperty("MerchantName")
    val merchantName: String?,

    @JsonProperty("Location")
    val location: String?
) : ApiResponse(errorCode, errorData) {
    /**
     * Returns a new map with merchantName and location added to the superclass entries. With map
     * plus pair, a duplicate key would keep this later value.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> {
        return super.getExpectedNonNullFields() + ("merchantName" to merchantName) + ("location" to location)
    }
}
