/*
 * Wraps an offers reply: error code and error data are its own fields, with the payload nested
 * under the Response key.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OffersResponse (
    @JsonProperty("ErrorCode") var errorCode: String? = null,
    @JsonProperty("ErrorData") var errorData: String? = null,
    @JsonProperty("Response")var mResponse: ResponseData? = null
) {
}
