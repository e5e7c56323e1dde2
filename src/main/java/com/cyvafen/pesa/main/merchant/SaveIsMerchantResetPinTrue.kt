package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Sets merchant PIN reset flag as true
 *
 * @return  Unit
 */
internal object SaveIsMerchantResetPinTrue : (Services) -> Unit {
    /**
     * Persisted flag; SaveIsMerchantResetPinFalse writes the opposite value.
     */
    override fun invoke(services: Services) = services.preferences.saveIsMerchantResetPin(true)
}
