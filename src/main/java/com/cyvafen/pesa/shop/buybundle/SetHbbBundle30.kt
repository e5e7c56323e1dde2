/*
 * Stores true in services.cachedbuybundleforHBB, replacing whatever value was held.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetHbbBundle30 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedbuybundleforHBB=true
    }

}
