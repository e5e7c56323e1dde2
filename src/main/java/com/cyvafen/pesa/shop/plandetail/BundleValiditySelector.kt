/*
 * Returns the cached buy-bundle item's validity text, which may be null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BundleValiditySelector : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getcachedBuybundleitem.validity
    }
}
