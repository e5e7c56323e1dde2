/*
 * Reads the HBB bundle sync date from preferences, not the cache, so it may be null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object GetHbbBundleSyncDate : (Services) -> String? {
    override fun invoke(services: Services)=
            services.preferences.retrieveHBBBundleSyncDate()
}
