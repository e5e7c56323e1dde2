/*
 * Decoded package catalogue: the Packages key maps to a mutable list of PackageDetails, alongside
 * status and the error pair passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseDstvPackages(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @JsonProperty("Status") var status: String? = null,
        @JsonProperty("Packages") var Packages: List<PackageDetails>? = null

) : ApiResponse(errorCode, errorData) {
    /**
     * Prints all four fields; the list shows through each PackageDetails item's own toString.
     */
    override fun toString() = "${type(this)}(ResponseDstvPackages=(errorCode = $errorCode, errorData = $errorData, status = $status, Packages = $Packages)}"
}
