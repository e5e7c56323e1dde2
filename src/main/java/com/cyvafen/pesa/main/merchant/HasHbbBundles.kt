/*
 * Gives true whenever retrievehbbbundles returns non-null, so an empty string still counts.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object HasHbbBundles: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievehbbbundles() != null
    }
}
