/*
 * Stores 1 in services.cachedismainairtime; the sibling setters store 2 instead.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetMainAirtime1_30 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedismainairtime = 1
    }

}
