/*
 * Returns the cached bundle's selected offer id converted to text with toString.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindIntentions51OfferId : (Services) -> String { override fun invoke(services: Services) = services.getcachedBuybundleitem.selectedOfferId.toString() }
