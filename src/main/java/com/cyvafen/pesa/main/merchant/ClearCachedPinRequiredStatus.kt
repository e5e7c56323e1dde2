package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Clears within cache information related to Merchant PIN is required
 */
internal object ClearCachedPinRequiredStatus : (Services) -> Unit {
    /**
     * Resets the in-memory Services field only, leaving preferences untouched.
     */
    override fun invoke(services: Services) {
        services.cachedMerchantPinRequiredStatus = false
    }
}
