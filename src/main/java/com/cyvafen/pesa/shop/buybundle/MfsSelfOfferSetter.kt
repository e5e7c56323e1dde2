/*
 * Switches the cached buy-bundle item to MFS pricing, as MfsOtherOfferSetter does, except the
 * selected offer id comes from de_mfs_self.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object MfsSelfOfferSetter : (Services) -> Unit {
    override fun invoke(services: Services) {
             services.getcachedBuybundleitem.priceTag = "MFS_PRICE"
             services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_mfs_self
             services.getcachedBuybundleitem.isairtime = false

    }


}
