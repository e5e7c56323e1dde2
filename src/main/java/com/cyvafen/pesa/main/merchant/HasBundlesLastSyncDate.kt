/*
 * True when the cached parameters hold any bundles last sync date, even an empty one.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object HasBundlesLastSyncDate: Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.bundlesLastSyncDate != null
    }
}
