/*
 * Holds a motor insurance quote: the error fields go to the ApiResponse base; Status and
 * PaymentReference use capitalised keys while message, code and data are bound under lowercase
 * ones, and PaymentQuote fills a list of MotorInsurancePaymentQuote.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMotorInsuranceGetQuote(
  @JsonProperty("ErrorCode") errorCode: String? = null,
  @JsonProperty("ErrorData") errorData: String? = null,

  @JsonProperty("Status")
  val status:String? = null,

  @JsonProperty("message")
  val message:String? = null,

  @JsonProperty("PaymentReference")
  val paymentReference:String? = null,

  @JsonProperty("code") val code:Int? = null,

  @JsonProperty("data") val data: MotorInsuranceDataQuote? = null,

  @JsonProperty("PaymentQuote") val paymentQuote:List<MotorInsurancePaymentQuote>? = null

) : ApiResponse(errorCode, errorData) {
  /**
   * Shows status, message and the quote list; paymentReference, code and data are omitted.
   */
  override fun toString(): String {
    return "${type()}(ResponseMotorInsuranceGetQuote=(status = $status, message = $message, paymentQuote = $paymentQuote)}"
  }
}
