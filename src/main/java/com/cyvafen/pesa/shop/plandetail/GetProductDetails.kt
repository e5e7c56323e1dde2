/*
 * Returns the cached buy-bundle item's product details, or an empty list when they are null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ProductDetial

object GetProductDetails : (Services) -> List<ProductDetial> by { it.getcachedBuybundleitem.productDetail.orEmpty() }
