/*
 * Reads an offer response: an error code, error data, and two optional bundle sections of one
 * shared type.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys in the response are skipped rather than making parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AllHBBofferResponse(
    @JsonProperty("ErrorCode")
    var errorCode: String?,

    @JsonProperty("ErrorData")
    var errorData: String?,

    @JsonProperty("HbbBundle")
    var offers: HBBBuybundleResponse? = null,

    @JsonProperty("MobilePacks")
    var mobilePacks: HBBBuybundleResponse? = null,

    )
