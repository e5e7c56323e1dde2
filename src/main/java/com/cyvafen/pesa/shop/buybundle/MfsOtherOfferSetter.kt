package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object MfsOtherOfferSetter : (Services) -> Unit {
    override fun invoke(v: Services) {
        // Chooses the MFS offer for another number, priced as MFS, not airtime.
        v.getcachedBuybundleitem.priceTag = "MFS_PRICE"
        v.getcachedBuybundleitem.selectedOfferId = v.getcachedBuybundleitem.de_mfs_other
        v.getcachedBuybundleitem.isairtime = false
    }

}
