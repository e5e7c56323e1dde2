/*
 * Holds a merchant entity list reply as a standalone data class with all four fields as its own
 * properties, not an ApiResponse subclass.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Because this is a data class, equals, hashCode, copy and toString cover all four fields,
 * entityList included.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseMerchantTempInfo(
    @JsonProperty(value = "ErrorCode") val errorCode : String? = null,
    @JsonProperty(value = "ErrorData") val errorData : String? = null,
    @JsonProperty(value = "Status") val status : String? = null,
    @JsonProperty(value = "EntityList") val entityList : List<ResponseMerchantEntity>? = null
)
