/*
 * Turns on services.cachedbuybundleforHBB; calling it again leaves it true.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetHbbBundle29 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedbuybundleforHBB=true
    }

}
