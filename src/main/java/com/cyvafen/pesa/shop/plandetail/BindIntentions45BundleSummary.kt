/*
 * Joins the cached bundle's title, description and validity with pipes; a null title throws, while
 * a null description or validity prints as "null".
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindIntentions45BundleSummary : (Services) -> String {
    override fun invoke(services: Services) = services.getcachedBuybundleitem.title!! + "|" + services.getcachedBuybundleitem.description + "|" + services.getcachedBuybundleitem.validity
}
