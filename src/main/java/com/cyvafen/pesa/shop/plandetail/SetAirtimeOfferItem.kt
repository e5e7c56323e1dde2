/*
 * Sets the cached item's airtime flag to true and its price tag to OCS_PRICE.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object SetAirtimeOfferItem : (Services) -> Unit by {
    it.getcachedBuybundleitem.isairtime = true
    it.getcachedBuybundleitem.priceTag = "OCS_PRICE"
}
