/*
 * Holds the decoded reply that lists a merchant's users. UserList is decoded into
 * ResponseMerchantUserEntityData items, and the error fields are passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * As in the modify reply, the JSON key Status lands in statusCode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantUserListEntityDetails(

    @JsonProperty(value = "Status")
    var statusCode: String? = null,

    @JsonProperty(value = "ErrorCode")
    errorCode: String? = null,

    @JsonProperty(value = "ErrorData")
    errorData: String? = null,

    @JsonProperty(value = "UserList")
    var userList: List<ResponseMerchantUserEntityData>? = null

) : ApiResponse(errorCode, errorData) {
    /**
     * userList is left out, so logging an instance does not print every user row.
     */
    override fun toString(): String =
        "${this.type()}(statusCode=$statusCode, errorCode=$errorCode, errorData=$errorData)"
}
