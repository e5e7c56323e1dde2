/*
 * Binds the due amount and date reply, passing error code and data to ApiResponse; the customer
 * details object is read from the DueAmountandDate key, which has a lowercase "and".
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Status and customer details are var and can be reassigned after parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseGetDueAmountAndDate(

    @JsonProperty("ErrorCode") errorCode: String? = null,

    @JsonProperty("ErrorData") errorData: String? = null,

    @JsonProperty("Status") var status: String? = null,

    @JsonProperty("DueAmountandDate")
    var customerDetails: DueAmountCustomerDetails? = null

) : ApiResponse(
    errorCode, errorData
) {
    /**
     * Embeds the customer details' own toString, or null when that key was missing.
     */
    override fun toString(): String {
        return "${this.type()}" + "(ResponseGetDueAmountAndDate=" +
                "(errorCode = ${errorCode}, " + "errorData = ${errorData}, " +
                "status = $status, " +
                "DueAmountandDate = $customerDetails" + ")}"
    }
}
