/*
 * Returns the stored HVC bundles string; HvcBundlesMissing checks the same value for emptiness.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HvcBundlesString : (Services) -> String {
    override fun invoke(service: Services): String {
        return service.preferences.retrieveHVCBundles()
    }
}
