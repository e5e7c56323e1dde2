/*
 * Returns the cached item's isBuybundle flag, throwing NullPointerException rather than ever
 * returning null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object Bind13IsBuybundle : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? =
        services.getcachedBuybundleitem.isBuybundle!!
}
