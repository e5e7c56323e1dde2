/*
 * Resets the cachedcallBuyBundleFromKinara flag on the shared Services object to false.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object ClearCallBuyBundleFromKinara : (Services)-> Unit {
    override fun invoke(services: Services) {
             services.cachedcallBuyBundleFromKinara=false

    }

}
