/*
 * Stores true as the register-auto-settlement flag in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object RegisterAutoSettlementOn : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveIsRegisterAutoSettlement(true)
    }
}
