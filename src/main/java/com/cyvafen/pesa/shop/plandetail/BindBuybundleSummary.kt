/*
 * Builds "title|description|validity" from the cached item, so A, B and C give "A|B|C". A null
 * title throws, and other null parts print as "null".
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindBuybundleSummary : (Services) -> String {
    override fun invoke(services: Services): String =
        services.getcachedBuybundleitem.title!! + "|" + services.getcachedBuybundleitem.description + "|" + services.getcachedBuybundleitem.validity
}
