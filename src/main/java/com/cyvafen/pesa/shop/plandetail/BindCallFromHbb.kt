/*
 * Returns the nullable callFromHBB flag read through preferences.retrievecallFromHBB.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindCallFromHbb : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? =
        services.preferences.retrievecallFromHBB()
}
