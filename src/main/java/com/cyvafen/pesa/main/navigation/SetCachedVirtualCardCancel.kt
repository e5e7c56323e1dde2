/*
 * Singleton one-argument function that sets Services.cachedVirtualCardNavigation to the literal
 * "VIRTUAL_CARD_CANCEL" when invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object SetCachedVirtualCardCancel : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedVirtualCardNavigation = "VIRTUAL_CARD_CANCEL"
    }
}
