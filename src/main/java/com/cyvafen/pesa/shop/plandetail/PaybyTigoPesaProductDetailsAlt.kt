/*
 * Returns the cached bundle item's productDetail list, with an empty list in place of null, like
 * PaybyTigoPesaProductDetails.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ProductDetial

object PaybyTigoPesaProductDetailsAlt : (Services) -> List<ProductDetial?> {
    override fun invoke(services: Services): List<ProductDetial?> {
        val cachedBuybundleitem = services.getcachedBuybundleitem
        // The list is never null, but its entries may be.
        return cachedBuybundleitem.productDetail.orEmpty()
    }
}
