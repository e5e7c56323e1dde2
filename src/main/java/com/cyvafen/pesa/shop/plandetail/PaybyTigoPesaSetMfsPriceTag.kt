/*
 * Sets the cached bundle item's priceTag to MFS_PRICE, overwriting any earlier tag.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object PaybyTigoPesaSetMfsPriceTag : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.priceTag = "MFS_PRICE"
    }
}
