/*
 * Clears the cached corporate expense bank by setting it to null on Services.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object ClearCachedBankAfterPaymentMode : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedCorporateExpenseBank = null
    }
}
