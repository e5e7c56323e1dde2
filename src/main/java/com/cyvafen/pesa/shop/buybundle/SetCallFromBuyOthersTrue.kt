/*
 * Sets services.cachedcallfromBuyOthersHBB to true; this function never sets it back to false.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetCallFromBuyOthersTrue : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromBuyOthersHBB=true
    }

}
