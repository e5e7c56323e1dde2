/*
 * Produces on each invoke a log line saying a bill payment request is about to run, quoting its
 * parameters.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters

internal class PayBillLogMessage(
    private val parameters: BillPaymentRequestParameters
) : Function0<String> {

    override fun invoke(): String = "Bill payment request about to be executed ('$parameters')"
}
