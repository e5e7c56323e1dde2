/*
 * Sets isairtime to true on the item from services.getcachedBuybundleitem.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object AirtimeOnFlagSetter : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.isairtime=true
    }

}
