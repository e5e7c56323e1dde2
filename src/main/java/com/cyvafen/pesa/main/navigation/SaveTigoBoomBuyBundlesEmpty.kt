/*
 * Singleton one-argument function that stores an empty string through
 * Services.preferences.saveTigoBoomBuyBundles each time it runs.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object SaveTigoBoomBuyBundlesEmpty : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveTigoBoomBuyBundles("")
    }
}
