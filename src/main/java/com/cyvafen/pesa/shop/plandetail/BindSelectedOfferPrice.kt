/*
 * Renders the cached item's selectedOfferPrice as a string through a template, so null becomes the
 * text "null".
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindSelectedOfferPrice : (Services) -> String {
    override fun invoke(services: Services): String =
        "${services.getcachedBuybundleitem.selectedOfferPrice}"
}
