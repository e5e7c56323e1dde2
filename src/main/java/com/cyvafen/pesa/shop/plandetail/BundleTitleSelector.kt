/*
 * Returns the title of the cached buy-bundle item, which may be null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BundleTitleSelector : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getcachedBuybundleitem.title
    }
}
