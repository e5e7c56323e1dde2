/*
 * Singleton one-argument function that resets the Services flag cachedIsWakala to false on each
 * invocation.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ClearCachedWakala : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsWakala = false
    }
}
