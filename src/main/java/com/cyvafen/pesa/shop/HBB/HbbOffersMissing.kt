/*
 * Reports whether the cached response lacks offers; the response itself must be present.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

object HbbOffersMissing : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
    services.getHBBBuybundle.offers == null
}
