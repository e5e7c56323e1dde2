/*
 * Singleton one-argument function that stores an empty string as the bank settlement option
 * through Services.preferences.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object SaveBankSettlementOptionEmpty : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveBankSettlementOption("")
    }
}
