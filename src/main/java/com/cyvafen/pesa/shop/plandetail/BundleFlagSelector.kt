/*
 * Returns the cached bundle item's buy-bundle flag and throws if that flag is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BundleFlagSelector : (Services) -> Boolean{
    override fun invoke(services: Services): Boolean {
        return services.getcachedBuybundleitem.isBuybundle!!
    }
}
