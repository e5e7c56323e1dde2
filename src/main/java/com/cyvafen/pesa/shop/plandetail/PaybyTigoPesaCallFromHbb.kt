/*
 * Returns the callFromHBB flag stored in preferences, reading it again on each invocation.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object PaybyTigoPesaCallFromHbb : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievecallFromHBB()
    }
}
