/*
 * Singleton one-argument function that sets Services.cachedVirtualCardNavigation to the literal
 * "VIRTUAL_CARD_TRANSACTIONS" each time it is invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object SetCachedVirtualCardTransactions : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedVirtualCardNavigation = "VIRTUAL_CARD_TRANSACTIONS"
    }
}
