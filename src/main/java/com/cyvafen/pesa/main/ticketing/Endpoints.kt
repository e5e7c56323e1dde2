/*
 * Gson reads four nullable strings from the snake_case JSON keys annotated below, and any key
 * missing from the JSON leaves its field null.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class Endpoints(

    @SerializedName("get_due_amount")
    var getDueAmount: String? = null,
    @SerializedName("get_customer_number")
    var getCustomerNumber: String? = null,
    @SerializedName("submit_payment_sandbox")
    var submitPaymentSandbox: String? = null,
    @SerializedName("submit_payment")
    var submitPayment: String? = null
)
