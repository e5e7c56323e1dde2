/*
 * Sets services.cachedbuybundleforHBB to true and changes no other cached state.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetHbbBundle28 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedbuybundleforHBB=true
    }

}
