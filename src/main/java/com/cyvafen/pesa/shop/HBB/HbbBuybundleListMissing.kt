/*
 * Reports whether the cached bundle list is null; offers must be non-null, or this throws.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

object HbbBuybundleListMissing : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
    services.getHBBBuybundle.offers!!.buybundlelist == null
}
