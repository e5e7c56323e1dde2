/*
 * Counts product info as cached whenever the stored value is non-null; ClearNivusheCache resets it
 * to null.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services

object NivusheProductInfoCached:(Services)->Boolean {
    override fun invoke(services: Services) = services.getCachedNivusheProductInfo != null
}
