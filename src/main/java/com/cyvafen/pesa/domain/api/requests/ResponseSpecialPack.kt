/*
 * Reply with a reassignable status and bundle offer; ErrorCode and ErrorData are only handed to
 * the ApiResponse constructor and are not kept as properties here.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseSpecialPack(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status")
    var status: String? = null,
    @JsonProperty("Bundle")
    var bundle: BundleOfferData? = null
) :
    ApiResponse(errorCode, errorData) {
}
