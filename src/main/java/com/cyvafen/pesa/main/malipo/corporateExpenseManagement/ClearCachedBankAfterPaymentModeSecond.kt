/*
 * Clears the cached corporate expense bank, doing exactly what ClearCachedBankAfterPaymentMode
 * does.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object ClearCachedBankAfterPaymentModeSecond : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedCorporateExpenseBank = null
    }
}
