/*
 * Treats the HVC bundles as missing when preferences return null or an empty string.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HvcBundlesMissing : (Services) -> Boolean {
    override fun invoke(service: Services): Boolean {
        return service.preferences.retrieveHVCBundles().isNullOrEmpty()
    }
}
