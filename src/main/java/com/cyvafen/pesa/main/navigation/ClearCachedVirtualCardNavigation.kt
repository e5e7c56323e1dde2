/*
 * Singleton one-argument function that clears Services.cachedVirtualCardNavigation by assigning it
 * an empty string when invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ClearCachedVirtualCardNavigation : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedVirtualCardNavigation = ""
    }
}
