/*
 * Returns the cached bundle item's buy-for-self flag as "true" or "false", and throws if the item
 * or the flag is null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object BuyForSelfStringAlt : (Services) -> String {

    override fun invoke(services: Services) =

        services.cachedBuybundleitem!!.isBuyforself!!.toString()

}
