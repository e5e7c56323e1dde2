/*
 * Reports true when preferences give any stored HBB bundles value, an empty one included, rather
 * than null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class StoredHbbBundlesPresent : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievehbbbundles() != null
    }
}
