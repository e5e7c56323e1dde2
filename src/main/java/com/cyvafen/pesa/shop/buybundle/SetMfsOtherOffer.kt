/*
 * Sets the cached bundle item's price tag to MFS_PRICE and its selected offer id to its
 * de_mfs_other value, then marks the item as not airtime.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetMfsOtherOffer : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.getcachedBuybundleitem.priceTag = "MFS_PRICE"

        services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_mfs_other

        services.getcachedBuybundleitem.isairtime = false

    }

}
