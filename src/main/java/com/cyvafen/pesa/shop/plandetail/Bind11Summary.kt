/*
 * Joins the cached item's title, description and validity with pipes, so A, B and C give "A|B|C".
 * A null title throws, while a null description or validity appears as "null".
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object Bind11Summary : (Services) -> String {
    override fun invoke(services: Services): String =
        services.getcachedBuybundleitem.title!! + "|" + services.getcachedBuybundleitem.description + "|" + services.getcachedBuybundleitem.validity
}
