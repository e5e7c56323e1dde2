/*
 * True only when a bundle item is cached, and false when cachedBuybundleitem is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object PaybyTigoPesaBuybundleCached : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.cachedBuybundleitem != null
    }
}
