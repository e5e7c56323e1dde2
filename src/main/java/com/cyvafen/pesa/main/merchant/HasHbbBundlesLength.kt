/*
 * Gives true only when the stored HBB bundle string has at least one character.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object HasHbbBundlesLength: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievehbbbundles().length > 0
    }
}
