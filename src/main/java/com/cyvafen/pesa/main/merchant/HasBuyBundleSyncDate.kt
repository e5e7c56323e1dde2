/*
 * True when preferences return any buy-bundle sync date, an empty string included.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object HasBuyBundleSyncDate: Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveBuyBundleSyncDate() != null
    }
}
