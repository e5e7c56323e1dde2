/*
 * Returns the HBB bundles string exactly as stored in preferences, without parsing it.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HbbBundlesString : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrievehbbbundles()
    }
}
