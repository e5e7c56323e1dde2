/*
 * Returns the cached buy-bundle item's title unchanged, which may be null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BundleTitleSelectorFour : (Services) -> String?{
    override fun invoke(services: Services): String? {
        return services.getcachedBuybundleitem.title
    }
}
