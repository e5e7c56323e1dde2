/*
 * Tells whether the cached sync date has characters; a null date throws, so check
 * HasHbbBundleLastSyncDate first.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HbbBundleLastSyncDateNotEmpty : (Services) -> Boolean {
    override fun invoke(service: Services): Boolean {
        return service.getCachedParameters.hbbBundleLastSyncDate!!.isNotEmpty()
    }
}
