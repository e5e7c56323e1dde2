/*
 * Returns the cached item's isBuyforself; a null item or flag throws NullPointerException.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object GetBuyForSelf27 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.cachedBuybundleitem!!.isBuyforself!!
    }

}
