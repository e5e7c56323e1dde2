/*
 * Models a fee reply that extends ApiResponse by passing the error code and error data to its
 * constructor and adding its own fee-related values.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class CreateCouponFeeResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Fee") val fee : Double?,
    @JsonProperty("Name") val name : String?,
    @JsonProperty("PayeeName") val payeeName: String? = null,
    @JsonProperty("VAT") val vat : Double? = null,
    @JsonProperty("TransactionType") val transactionType : String? = null,
    @JsonProperty("Levy") val levyTax : Double? = null
) : ApiResponse(errorCode, errorData){
    /**
     * Returns a new map with a "fee" entry added to the parent's map; if the parent already had
     * that key, it is replaced.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> =
        super.getExpectedNonNullFields() + ("fee" to fee)

    /**
     * Joins the text from type() with fee and name, followed by ApiResponse's own toString().
     */
    override fun toString() = "${type()}(fee=$fee, name=$name) : ${super.toString()}"
}
