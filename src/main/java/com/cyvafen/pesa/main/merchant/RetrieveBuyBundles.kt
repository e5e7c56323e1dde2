/*
 * Returns the buy bundles string from preferences unchanged, passing a null result through.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object RetrieveBuyBundles: Function1<Services, String?> {
    override fun invoke(services: Services): String? {
        return services.preferences.retrievebuybundles()
    }
}
