package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Sets cachedMerchantPinRequiredStatus as true which is used to tell if store pin is required or not
 *
 * @param   services    Services
 *
 */
internal object SetCachedMerchantPinRequiredTrue : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Written on Services only, unlike the persisted merchant PIN reset flag.
        services.cachedMerchantPinRequiredStatus = true
    }
}
