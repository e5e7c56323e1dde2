/*
 * Formats the levy tax held in a mutable reference and reads element on each call, so later
 * updates to it appear in the result.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import kotlin.jvm.internal.Ref

internal class LevyTaxFormatter(private val levyTax: Ref.DoubleRef) : (Services) -> String {
    override fun invoke(services: Services): String {
        return AmountFormatter(services.getCachedParameters).format(levyTax.element)
    }
}
