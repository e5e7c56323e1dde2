/*
 * Reads the HBB bundle sync date saved in preferences, not the cached parameters value.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HbbBundleSyncDatePref : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveHBBBundleSyncDate()
    }
}
