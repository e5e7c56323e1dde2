/*
 * Reads the offers sync date from preferences, unlike GetOffersLastSyncDate, which reads the
 * cached parameters.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object GetOffersSyncDate : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveOffersSyncDate()
    }
}
