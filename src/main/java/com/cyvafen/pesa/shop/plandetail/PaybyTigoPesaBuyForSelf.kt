/*
 * Returns the cached bundle item's isBuyforself flag, throwing NullPointerException when the flag
 * is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object PaybyTigoPesaBuyForSelf : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getcachedBuybundleitem.isBuyforself!!
    }
}
