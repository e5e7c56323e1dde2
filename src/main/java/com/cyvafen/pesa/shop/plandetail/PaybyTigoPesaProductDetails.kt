/*
 * Returns the cached bundle item's productDetail list, or an empty list when it is null, so
 * callers need no list null check.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ProductDetial

object PaybyTigoPesaProductDetails : (Services) -> List<ProductDetial?> {
    override fun invoke(services: Services): List<ProductDetial?> {
        val cachedBuybundleitem = services.getcachedBuybundleitem
        // Individual entries may still be null.
        return cachedBuybundleitem.productDetail.orEmpty()
    }
}
