/*
 * Reports whether the cached bundles last sync date has characters, and throws if it is null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object BundlesLastSyncDateNotEmpty: Function1<Services, Boolean> {
    override fun invoke(services: Services) = services.getCachedParameters.bundlesLastSyncDate!!.count() > 0
}
