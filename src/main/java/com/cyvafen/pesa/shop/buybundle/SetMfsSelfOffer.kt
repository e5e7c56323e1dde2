/*
 * Sets the price tag to MFS_PRICE, selects the de_mfs_self offer id and clears isairtime; it
 * differs from SetMfsOtherOffer only in that source field.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetMfsSelfOffer : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.getcachedBuybundleitem.priceTag = "MFS_PRICE"

        services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_mfs_self

        services.getcachedBuybundleitem.isairtime = false

    }

}
