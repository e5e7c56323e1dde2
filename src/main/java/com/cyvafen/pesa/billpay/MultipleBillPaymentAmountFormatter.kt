/*
 * Returns a new AmountFormatter built from the Services' cached parameters each time it is
 * invoked.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.formatters.AmountFormatter

object MultipleBillPaymentAmountFormatter : (Services) -> AmountFormatter {
    override fun invoke(services: Services): AmountFormatter {
        return AmountFormatter(services.getCachedParameters)
    }
}
