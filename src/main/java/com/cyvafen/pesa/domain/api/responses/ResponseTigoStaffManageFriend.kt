/*
 * Models the JSON reply for managing staff friends. The Response array is decoded into listData
 * entries, and ErrorCode and ErrorData are handed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTigoStaffManageFriend(
    @JsonProperty("ErrorCode")
    errorCode: String?,
    @JsonProperty("ErrorData")
    errorData: String?,
    @JsonProperty("Message")
    message: String?,
    @JsonProperty("Response")
    val listData: List<ResponseTigoStaffManageFriendData>? = null
) : ApiResponse(
    errorCode,
    errorData
)
