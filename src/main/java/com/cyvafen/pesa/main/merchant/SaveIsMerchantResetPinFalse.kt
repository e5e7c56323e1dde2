package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Sets merchant PIN reset flag as false
 *
 * @return  Unit
 */
internal object SaveIsMerchantResetPinFalse : (Services) -> Unit {
    /**
     * Persisted flag; SaveIsMerchantResetPinTrue writes the opposite value.
     */
    override fun invoke(services: Services) = services.preferences.saveIsMerchantResetPin(false)
}
