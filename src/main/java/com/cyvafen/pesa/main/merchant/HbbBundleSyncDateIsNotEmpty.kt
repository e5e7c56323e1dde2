/*
 * True when the cached HBB bundle last sync date has any characters, and throws if that date is
 * null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object HbbBundleSyncDateIsNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services) =
            services.getCachedParameters.hbbBundleLastSyncDate!!.isNotEmpty()
}
