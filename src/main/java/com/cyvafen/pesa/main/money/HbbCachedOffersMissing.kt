/*
 * Reports true when the cached HBB buy-bundle object on services holds null offers.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class HbbCachedOffersMissing : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getHBBBuybundle.offers == null
    }
}
