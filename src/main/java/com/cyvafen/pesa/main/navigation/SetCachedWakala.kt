/*
 * Singleton one-argument function that sets the Services flag cachedIsWakala to true when invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object SetCachedWakala : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsWakala = true
    }
}
