/*
 * Reads the cached bundle item's buy-for-self flag; the `!!` operators throw if the item or the
 * flag is null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object BuyForSelfBoolean : (Services) -> Boolean {

    override fun invoke(services: Services) =

        services.cachedBuybundleitem!!.isBuyforself!!

}
