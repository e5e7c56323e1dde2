/*
 * Reports whether the cached parameters hold any sync date, counting an empty string as present.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasHbbBundleLastSyncDate : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.hbbBundleLastSyncDate!=null
    }
}
