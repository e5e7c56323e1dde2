package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Saves flag userPinRequired is set to True within cache
 * @see Services
 */
internal object CachePinRequired : (Services) -> Unit {
    /**
     * Sets the Services field only; ClearCachedPinRequiredStatus resets it to false.
     */
    override fun invoke(services: Services) {
        services.cachedMerchantPinRequiredStatus = true
    }
}
