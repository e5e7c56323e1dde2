/*
 * Sets up the cached item for an OCS self offer: it sets the "OCS_PRICE" tag, takes the offer id
 * from de_ocs_self and sets the airtime flag.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object OcsSelfOffer29 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.priceTag="OCS_PRICE"
        services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_ocs_self
        services.getcachedBuybundleitem.isairtime=true
    }

}
