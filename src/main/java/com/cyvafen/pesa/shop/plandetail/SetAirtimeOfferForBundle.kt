/*
 * Marks the cached item as an airtime offer and switches its price tag to OCS_PRICE.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object SetAirtimeOfferForBundle : (Services) -> Unit by {
    it.getcachedBuybundleitem.isairtime = true
    it.getcachedBuybundleitem.priceTag = "OCS_PRICE"
}
