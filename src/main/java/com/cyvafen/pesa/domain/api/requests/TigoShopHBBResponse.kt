package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Wrapper for the HBB shop call; appResponse stays null when "Response" is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TigoShopHBBResponse(
    @JsonProperty("ErrorCode") var errorCode: String?,
    @JsonProperty("ErrorData") var errorData: String?,
    @JsonProperty("Response") var appResponse: TigoShopHBBData? = null
)
