package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object MfsSelfOfferSetter : (Services) -> Unit {
    override fun invoke(v: Services) {
             // Chooses the self-purchase MFS offer and prices it as MFS, not airtime.
             v.getcachedBuybundleitem.priceTag = "MFS_PRICE"
             v.getcachedBuybundleitem.selectedOfferId = v.getcachedBuybundleitem.de_mfs_self
             v.getcachedBuybundleitem.isairtime = false

    }


}
