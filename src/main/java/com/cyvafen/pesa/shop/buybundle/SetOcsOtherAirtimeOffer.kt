package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetOcsOtherAirtimeOffer : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Unlike SetOcsOtherOffer, this variant also sets isairtime to true after choosing
        // de_ocs_other.
        services.getcachedBuybundleitem.priceTag = "OCS_PRICE"
        services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_ocs_other
        services.getcachedBuybundleitem.isairtime=true
    }

}
