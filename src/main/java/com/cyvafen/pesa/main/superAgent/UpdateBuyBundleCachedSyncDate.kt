/*
 * Returns the cached bundles' last sync date, and throws NullPointerException through !! when it
 * is null.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object UpdateBuyBundleCachedSyncDate : (Services) -> String {
    override fun invoke(services: Services): String {

        return services.getCachedParameters.bundlesLastSyncDate!!
    }
}
