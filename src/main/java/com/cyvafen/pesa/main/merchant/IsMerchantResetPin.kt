/*
 * Returns the merchant reset-PIN flag stored in preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object IsMerchantResetPin: (Services) -> Boolean {
    override fun invoke(services: Services)=
            services.preferences.retrieveIsMerchantResetPin()
}
