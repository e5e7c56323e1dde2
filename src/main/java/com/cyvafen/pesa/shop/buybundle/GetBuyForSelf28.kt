/*
 * Reads isBuyforself from the cached bundle item; a null item or flag throws.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object GetBuyForSelf28 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.cachedBuybundleitem!!.isBuyforself!!
    }

}
