/*
 * Clears the cached bundle item's buy-for-self flag, so BuyForSelfBoolean then returns false.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetBuyForSelfFalseAlt : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.getcachedBuybundleitem.isBuyforself = false

    }

}
