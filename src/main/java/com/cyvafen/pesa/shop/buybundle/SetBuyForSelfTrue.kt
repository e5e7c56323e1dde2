/*
 * Sets the cached bundle item's buy-for-self flag, so BuyForSelfBoolean then returns true.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetBuyForSelfTrue : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.getcachedBuybundleitem.isBuyforself = true

    }

}
