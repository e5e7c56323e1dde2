/*
 * Sets the cachedcallfromBuyOthersHBB flag on Services to false whenever invoked.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

internal object OnViewCreatedClearCachedCall : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromBuyOthersHBB = false
    }
}
