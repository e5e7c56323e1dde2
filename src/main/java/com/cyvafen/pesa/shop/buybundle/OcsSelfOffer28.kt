/*
 * Prepares the cached bundle item for an OCS self offer by setting priceTag to "OCS_PRICE",
 * copying de_ocs_self into selectedOfferId and turning isairtime on.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object OcsSelfOffer28 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.priceTag="OCS_PRICE"
        services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_ocs_self
        services.getcachedBuybundleitem.isairtime=true
    }

}
