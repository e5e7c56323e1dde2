/*
 * Returns the getCachedIsTigoBoom value from Services, which may be null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object OnBackPressedIsTigoBoom : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsTigoBoom
    }
}
