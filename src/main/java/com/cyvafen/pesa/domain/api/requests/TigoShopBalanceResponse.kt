/*
 * Models a shop balance reply: Jackson passes ErrorCode and ErrorData to ApiResponse's constructor
 * and puts Response into appResponse, skipping unknown JSON fields.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class TigoShopBalanceResponse(
	@JsonProperty("ErrorCode") errorCode : String?,
	@JsonProperty("ErrorData") errorData : String?,
	@JsonProperty("Response")
	var appResponse: TigoShopData? = null
) : ApiResponse(errorCode, errorData)
