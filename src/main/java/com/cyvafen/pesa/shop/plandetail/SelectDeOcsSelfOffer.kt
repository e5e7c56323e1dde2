/*
 * Selects the cached item's de_ocs_self offer and prices it at the item's own price, overwriting
 * both fields in place.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object SelectDeOcsSelfOffer : (Services) -> Unit by {
    it.getcachedBuybundleitem.selectedOfferId = it.getcachedBuybundleitem.de_ocs_self
    it.getcachedBuybundleitem.selectedOfferPrice = it.getcachedBuybundleitem.price
}
