/*
 * Returns the cached bundle's price tag, or an empty string when it is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindIntentions51PriceTag : (Services) -> String { override fun invoke(services: Services) = services.getcachedBuybundleitem.priceTag.orEmpty() }
