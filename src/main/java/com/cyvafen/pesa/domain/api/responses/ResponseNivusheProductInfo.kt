/*
 * Carries a product information reply with account fields, two amounts and a list whose elements
 * Jackson decodes as NivusheProduct objects. The error pair is handed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * LimitBalance is read as a whole number while EligibleAmount keeps a fraction, so a value like
 * 1500.5 stays exact only in the second. A missing ProductList stays null, not empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseNivusheProductInfo(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Status")
    var status: String? = null,
    @JsonProperty("Message")
    var message: String?  = null,
    @JsonProperty("Msisdn")
    var msisdn: String?  = null,
    @JsonProperty("AccountId")
    var accountId: String? = null,
    @JsonProperty("LimitBalance")
    var limitBalance: Int? = null,
    @JsonProperty("EligibleAmount")
    var eligibleAmount: Double? = null,
    @JsonProperty("ProductList")
    var productList: List<NivusheProduct>? = null,
): ApiResponse(errorCode, errorData) {

    override fun toString(): String {
        return "${type(this)}(ResponseNivusheProductInfo=(errorCode = $errorCode, errorData = $errorData," +
                " productList = $productList, accountId = $accountId)}"
    }
}
