/*
 * Points the cached bundle item's selected offer at its OCS-other offer and tags it with the OCS
 * price.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetOcsOtherOffer : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.priceTag = "OCS_PRICE"
        // Unlike SetOcsOtherAirtimeOffer, this variant leaves isairtime unchanged.
        services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_ocs_other
    }

}
