/*
 * Stores 2 in services.cachedismainairtime, overwriting any earlier value such as 1.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetMainAirtime2_28 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedismainairtime = 2
    }

}
