/*
 * Singleton one-argument function that resets the Services flag cachedIsSuperAgent to false on
 * each invocation.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ClearCachedSuperAgent : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsSuperAgent = false
    }
}
