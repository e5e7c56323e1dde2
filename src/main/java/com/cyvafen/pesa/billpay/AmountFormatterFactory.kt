/*
 * Builds an AmountFormatter from the cached parameters held by the given Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.formatters.AmountFormatter

object AmountFormatterFactory : (Services) -> AmountFormatter {
    override fun invoke(services: Services): AmountFormatter = AmountFormatter(services.getCachedParameters)

}
