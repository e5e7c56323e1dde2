/*
 * Singleton one-argument function that sets the Services flag cachedIsSuperAgent to true on each
 * invocation.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object SetCachedSuperAgent : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsSuperAgent = true
    }
}
