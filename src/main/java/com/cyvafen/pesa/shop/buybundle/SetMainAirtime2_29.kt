/*
 * Sets services.cachedismainairtime to 2, replacing a 1 from SetMainAirtime1_30.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SetMainAirtime2_29 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedismainairtime = 2
    }

}
