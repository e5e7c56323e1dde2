/*
 * Returns the nullable getcallfromBuyOthersHBB flag from Services as is, including null.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.Services

internal object GetCallFromBuyOthersHbb : (Services) -> Boolean? {
    override operator fun invoke(services: Services): Boolean? {
        return services.getcallfromBuyOthersHBB
    }

}
