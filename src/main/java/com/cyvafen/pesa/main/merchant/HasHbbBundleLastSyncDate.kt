/*
 * True when the cached HBB bundle last sync date is non-null, which the other cached-date readers
 * require.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object HasHbbBundleLastSyncDate : (Services) -> Boolean {
    override fun invoke(services: Services) =
        services.getCachedParameters.hbbBundleLastSyncDate != null
}
