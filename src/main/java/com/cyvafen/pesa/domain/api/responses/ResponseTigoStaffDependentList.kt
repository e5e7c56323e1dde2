/*
 * Models the JSON reply listing a staff member's dependents. Each DependentList entry is decoded
 * as TigoStaffDependentListData, and a missing list leaves DependentList null rather than empty;
 * the error pair goes to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTigoStaffDependentList(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("status")
    var status: String? = null,
    @JsonProperty("msg")
    var msg: String? = null,
    @JsonProperty("DependentList")
    var DependentList: List<TigoStaffDependentListData>? = null
) : ApiResponse(
    errorCode, errorData
) {
}
