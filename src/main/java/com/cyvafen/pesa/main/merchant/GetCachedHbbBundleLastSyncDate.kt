/*
 * Returns the cached HBB bundle last sync date, and throws if it is null; HasHbbBundleLastSyncDate
 * can check that first.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object GetCachedHbbBundleLastSyncDate : (Services) -> String {
    override fun invoke(services: Services) =
        services.getCachedParameters.hbbBundleLastSyncDate!!
}
