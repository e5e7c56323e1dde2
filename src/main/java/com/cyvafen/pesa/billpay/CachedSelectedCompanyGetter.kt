/*
 * Returns the company cached as selected on Services, which may be null, as a function value
 * visible only within this module.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.billpay.FavoritableCompany

internal object CachedSelectedCompanyGetter : (Services) -> FavoritableCompany? {
    override fun invoke(services: Services): FavoritableCompany? = services.getCachedSelectedCompany
}
