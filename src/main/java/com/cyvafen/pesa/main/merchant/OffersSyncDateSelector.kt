/*
 * Returns the offers sync date string straight from preferences, without any check.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object OffersSyncDateSelector : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveOffersSyncDate()
}
