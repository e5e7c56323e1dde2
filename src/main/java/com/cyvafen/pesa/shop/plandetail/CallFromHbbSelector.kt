/*
 * Returns the value read by retrievecallFromHBB on preferences, which may be null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object CallFromHbbSelector : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrievecallFromHBB()
    }
}
