/*
 * Switches the cached buy-bundle item to MFS pricing by setting priceTag to "MFS_PRICE", taking
 * de_mfs_other as the offer id, and clearing isairtime.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object MfsOtherOfferSetter : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.priceTag = "MFS_PRICE"
        services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_mfs_other
        services.getcachedBuybundleitem.isairtime = false
    }

}
