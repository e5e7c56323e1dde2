package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Sets the cachedcallBuyBundleFromKinara flag on the given services to true; nothing here sets it
 * back.
 */
private object KinaraDetailsMarkBuyBundle : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallBuyBundleFromKinara = true
    }
}
