/*
 * Function object that returns services.getCachedEntitySavings as a nullable Entity, so callers
 * must handle null.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Entity

internal object CachedEntitySelector : (Services) -> Entity? {
    override fun invoke(services: Services) = services.getCachedEntitySavings
}
