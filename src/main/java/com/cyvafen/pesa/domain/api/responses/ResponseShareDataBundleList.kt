/*
 * Holds a bundle-list reply with a Status string and a nullable list of ShareDataBundleDetails
 * whose entries may themselves be null, and passes ErrorCode and ErrorData to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseShareDataBundleList(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Status") val Status: String?,
    @JsonProperty("BundleList") val  BundleList : List<ShareDataBundleDetails?>? = null
) : ApiResponse(errorCode, errorData)
{
}
