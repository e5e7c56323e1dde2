/*
 * Returns the isBuyforself flag of services.cachedBuybundleitem as a non-null Boolean.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object BuyForSelfSelector : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        val livedata=services.cachedBuybundleitem
        // Either !! throws NullPointerException if the item or its flag is null.
        val result= livedata!!.isBuyforself!!
        return result
    }

}
