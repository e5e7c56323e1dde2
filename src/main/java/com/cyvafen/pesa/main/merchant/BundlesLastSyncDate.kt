/*
 * Reads the bundles last sync date from the cached parameters, and `!!` throws when it is null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object BundlesLastSyncDate: Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.getCachedParameters.bundlesLastSyncDate!!
    }
}
