/*
 * Returns the cached bundle's selected offer price converted to text with toString.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindIntentions45SelectedPrice : (Services) -> String { override fun invoke(services: Services) = services.getcachedBuybundleitem.selectedOfferPrice.toString() }
