/*
 * Response with five nullable fields, Status, QRCode, EAN, QRId and EntityMsisdn, on top of the
 * error code and error data that ApiResponse holds.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The primary JSON name of EntityMsisdn ends in a space, and the alias also accepts the key
 * without it, so both spellings fill the same property.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LinkQREANResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val Status: String? = null,
    @JsonProperty("QRCode") val QRCode: String? = null,
    @JsonProperty("EAN") val EAN: String? = null,
    @JsonProperty("QRId") val QRId: String? = null,
    @JsonProperty("EntityMsisdn ") @JsonAlias("EntityMsisdn") var EntityMsisdn : String? = null
) :  ApiResponse(errorCode, errorData)
