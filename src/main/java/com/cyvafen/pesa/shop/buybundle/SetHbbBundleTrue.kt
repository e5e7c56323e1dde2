/*
 * Sets cachedbuybundleforHBB to true; SetHbbBundleFalse writes the same field back to false.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetHbbBundleTrue : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.cachedbuybundleforHBB = true

    }

}
