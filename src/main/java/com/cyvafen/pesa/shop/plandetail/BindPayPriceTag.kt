/*
 * Returns the cached bundle item's priceTag unchanged, null included.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindPayPriceTag : (Services) -> String? {
    override fun invoke(services: Services): String? =
        services.getcachedBuybundleitem.priceTag
}
