/*
 * Singleton one-argument function that likewise resets the Services flag cachedIsWakala to false
 * when invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ClearCachedWakalaAlt : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsWakala = false
    }
}
