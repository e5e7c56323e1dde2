/*
 * Returns the stored HBB bundle string from preferences exactly as retrievehbbbundles yields it.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object DecryptedHbbBundles: (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrievehbbbundles()
    }
}
