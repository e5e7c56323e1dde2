/*
 * True only when the cached last sync date is non-empty. A null date throws instead of returning
 * false.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object UpdateBuyBundleHasSyncDate : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {

        return services.getCachedParameters.bundlesLastSyncDate!!.isNotEmpty()

    }
}
