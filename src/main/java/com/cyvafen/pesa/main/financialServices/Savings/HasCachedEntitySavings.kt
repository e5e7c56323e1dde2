/*
 * Predicate that is true exactly when services.getCachedEntitySavings is not null.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services

internal object HasCachedEntitySavings : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getCachedEntitySavings != null
}
