package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Flag user to reset their Merchant PIN within local cache
 * @see Services
 */
internal object MarkMerchantResetPin : (Services) -> Unit {
    /**
     * Persisted through preferences; UnmarkMerchantResetPin writes false to undo this.
     */
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchantResetPin(true)
    }
}
