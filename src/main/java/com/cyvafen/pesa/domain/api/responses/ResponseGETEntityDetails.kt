/*
 * Binds the entity details reply, passing error code and data to ApiResponse and keeping the
 * status, message template and a mutable entity map itself.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Its lowercase keys differ from ErrorCode and ErrorData, and it has no toString override.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseGETEntityDetails(

        @JsonProperty("statusCode")
        val statusCode: String? = null,

        @JsonProperty("messageTemplate")
        val messageTemplate: String? = null,

        @JsonProperty("ErrorCode")
        errorCode: String? = null,

        @JsonProperty("ErrorData")
        errorData: String? = null,

        @JsonProperty("responseMap")
        var responseMap: EntityData? = null

        ) : ApiResponse(errorCode, errorData)
