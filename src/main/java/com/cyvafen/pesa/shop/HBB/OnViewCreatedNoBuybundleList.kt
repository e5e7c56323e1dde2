/*
 * Returns true when the HBB buy-bundle offers have no buybundlelist.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

internal object OnViewCreatedNoBuybundleList : (Services) -> Boolean {
    /**
     * Offers must be non-null here, or the !! throws.
     */
    override fun invoke(services: Services) = services.getHBBBuybundle.offers!!.buybundlelist == null
}
