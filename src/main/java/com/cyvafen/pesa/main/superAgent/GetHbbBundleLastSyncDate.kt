/*
 * Returns the cached HBB bundle last-sync date, and the !! throws NullPointerException when that
 * value is null.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object GetHbbBundleLastSyncDate : (Services) -> String {
    override fun invoke(services: Services): String = services.getCachedParameters.hbbBundleLastSyncDate!!
}
