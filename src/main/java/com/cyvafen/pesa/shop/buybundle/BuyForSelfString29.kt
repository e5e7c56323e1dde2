/*
 * Converts the cached item's isBuyforself to text; a null item or flag throws
 * NullPointerException.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object BuyForSelfString29 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.cachedBuybundleitem!!.isBuyforself!!.toString()
    }

}
