/*
 * Selector that exposes the getisbuybundle property of Services as a nullable Boolean.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object GetIsBuyBundleSelector: (Services) -> Boolean? {
    override fun invoke(service: Services) = service.getisbuybundle
}
