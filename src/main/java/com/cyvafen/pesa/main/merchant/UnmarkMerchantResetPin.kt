package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Clears the flag that the user has to reset their Merchant PIN within local cache
 * @see Services
 */
internal object UnmarkMerchantResetPin : (Services) -> Unit {
    /**
     * Writes false explicitly, pairing with MarkMerchantResetPin, rather than removing the value.
     */
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchantResetPin(false)
    }
}
