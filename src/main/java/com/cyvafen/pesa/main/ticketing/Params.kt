/*
 * Describes a flat JSON object of sixteen optional text fields for Jackson. Each snake_case key,
 * such as "receipt_no", is bound to a camelCase property, such as receiptNo. Every field is a
 * nullable String that defaults to null, so an absent key leaves null.
 */
package com.cyvafen.pesa.main.ticketing

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Values such as amount and result_code stay as text, and nothing here parses them as numbers.
 */
data class Params(

    @JsonProperty("amount") val amount: String? = null,
    @JsonProperty("category") val category: String? = null,
    @JsonProperty("channel") val channel: String? = null,
    @JsonProperty("email_src") val emailSrc: String? = null,
    @JsonProperty("email_sub") val emailSub: String? = null,
    @JsonProperty("msisdn") val msisdn: String? = null,
    @JsonProperty("param3") val param3: String? = null,
    @JsonProperty("product") val product: String? = null,
    @JsonProperty("receipt_no") val receiptNo: String? = null,
    @JsonProperty("receiver") val receiver: String? = null,
    @JsonProperty("reference_number") val referenceNumber: String? = null,
    @JsonProperty("result_code") val resultCode: String? = null,
    @JsonProperty("sales_order") val salesOrder: String? = null,
    @JsonProperty("session_id") val sessionId: String? = null,
    @JsonProperty("status") val status: String? = null,
    @JsonProperty("wallet") val wallet: String? = null
)
