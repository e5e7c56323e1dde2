/*
 * Returns the cached item's isBuyforself as text, and throws if the item or flag is null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object BuyForSelfString28 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.cachedBuybundleitem!!.isBuyforself!!.toString()
    }

}
