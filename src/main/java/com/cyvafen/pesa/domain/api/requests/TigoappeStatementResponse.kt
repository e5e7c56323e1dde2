/*
 * Statement response Jackson decodes through the constructor; ErrorCode and ErrorData go to
 * ApiResponse, the Response payload fills mResponse or leaves it null, and unrecognized keys are
 * ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class TigoappeStatementResponse constructor(
    @JsonProperty("ErrorCode")errorCode: String?,
    @JsonProperty("ErrorData")errorData: String?,
    @JsonProperty("Response")val mResponse: ResponseDataeStatement? = null) :
    ApiResponse(errorCode, errorData)
