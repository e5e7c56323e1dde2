/*
 * Returns the cached sync date; a null date throws, so callers check HasHbbBundleLastSyncDate
 * first.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HbbBundleLastSyncDateValue : (Services) -> String {
    override fun invoke(service: Services): String {
        return service.getCachedParameters.hbbBundleLastSyncDate!!
    }
}
