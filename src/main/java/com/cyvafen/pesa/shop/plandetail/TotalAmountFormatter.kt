/*
 * Formats the levy tax read at call time plus the fixed price, so a levy of 20.0 and a price of
 * 1000.0 give a formatted 1020.0.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import kotlin.jvm.internal.Ref

internal class TotalAmountFormatter(
        private val levyTax: Ref.DoubleRef,
        private val price: Double
) : (Services) -> String {
    override fun invoke(services: Services): String {
        return AmountFormatter(services.getCachedParameters).format(levyTax.element + price)
    }
}
