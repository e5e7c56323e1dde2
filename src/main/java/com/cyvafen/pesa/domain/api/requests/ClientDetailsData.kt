/*
 * Reads a JSON object's NoClient value into noClient, skipping unknown keys instead of failing.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ClientDetailsData(
	@param:JsonProperty("NoClient")
	val noClient: String? = null
)
