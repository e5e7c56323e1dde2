/*
 * Unlike HasHbbSyncDate, requires the stored sync date string to have a length above zero.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object HbbSyncDateNotEmpty: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveHBBBundleSyncDate().length > 0
    }
}
