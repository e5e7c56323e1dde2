/*
 * Gives isBuyforself of the cached bundle item as text; a null item or flag throws.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object BuyForSelfString30 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.cachedBuybundleitem!!.isBuyforself!!.toString()
    }

}
