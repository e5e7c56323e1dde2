/*
 * Sets cachedbuybundleforHBB to false; SetHbbBundleTrue writes the same field back to true.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetHbbBundleFalse : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.cachedbuybundleforHBB = false

    }

}
