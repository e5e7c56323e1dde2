package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/**
 * Passes the stored preference through unchanged, including null.
 */
internal object Bind1CallFromHbb : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? =
        services.preferences.retrievecallFromHBB()
}
