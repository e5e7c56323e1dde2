/*
 * Returns the BundleOfferData cached on Services as getcachedBuybundleitem, typed as nullable, for
 * the caller.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

private object CachedBundleOfferSelector : (Services) -> BundleOfferData? by {
    it.getcachedBuybundleitem
}
