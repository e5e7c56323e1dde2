/*
 * Formats the price fixed at construction, building a new formatter from the services' cached
 * parameters on each call.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.formatters.AmountFormatter

internal class AirTimeTotalAmountFormatter(private val price: Double) : (Services) -> String {
    override fun invoke(services: Services): String {
        return AmountFormatter(services.getCachedParameters).format(price)
    }
}
