/*
 * Reads the company selection cached on the given services and returns it unchanged, which may be
 * null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.billpay.FavoritableCompany

internal object RefNumberDialogCachedCompany : (Services) -> FavoritableCompany? {
    override fun invoke(services: Services): FavoritableCompany? {
        return services.getCachedSelectedCompany
    }
}
