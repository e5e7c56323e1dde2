/*
 * Stores false as the register-auto-settlement flag in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object RegisterAutoSettlementOff : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveIsRegisterAutoSettlement(false)
    }
}
