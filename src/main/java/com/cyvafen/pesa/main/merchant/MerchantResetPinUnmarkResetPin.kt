/*
 * Writes false to the merchant reset-PIN flag in preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantResetPinUnmarkResetPin : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchantResetPin(false)

    }

}
