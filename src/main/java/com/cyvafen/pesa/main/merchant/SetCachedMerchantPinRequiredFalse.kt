package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Sets cachedMerchantPinRequiredStatus as false which is used to tell if store pin is required or not
 *
 * @param   services  Services
 *
 */
internal object SetCachedMerchantPinRequiredFalse : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Written on Services only, leaving preferences untouched;
        // SetCachedMerchantPinRequiredTrue sets the opposite.
        services.cachedMerchantPinRequiredStatus = false
    }
}
