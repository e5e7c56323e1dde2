/*
 * Clears the isairtime flag on the item held by services.getcachedBuybundleitem.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object AirtimeOffFlagSetter : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.isairtime = false
    }

}
