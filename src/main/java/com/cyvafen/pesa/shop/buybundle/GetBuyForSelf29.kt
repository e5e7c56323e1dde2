/*
 * Gives the cached item's isBuyforself flag, and throws if the item or flag is null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object GetBuyForSelf29 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.cachedBuybundleitem!!.isBuyforself!!
    }

}
