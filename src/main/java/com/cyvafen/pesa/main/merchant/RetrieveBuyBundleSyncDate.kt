/*
 * Returns the buy-bundle sync date from preferences unchanged, null included.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object RetrieveBuyBundleSyncDate: Function1<Services, String?> {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveBuyBundleSyncDate()
    }
}
