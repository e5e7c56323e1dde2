/*
 * True when the cached bundle item's isBuybundle flag is false, and throws NullPointerException
 * when the flag is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object PaybyTigoPesaNotBuybundleAlt : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return !services.getcachedBuybundleitem.isBuybundle!!
    }
}
