/*
 * Gives true when retrieveHBBBundleSyncDate returns non-null, even if the stored date is empty.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object HasHbbSyncDate: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveHBBBundleSyncDate() != null
    }
}
