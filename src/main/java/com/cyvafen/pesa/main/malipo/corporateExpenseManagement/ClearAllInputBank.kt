/*
 * Drops the cached corporate expense bank by setting cachedCorporateExpenseBank on Services to
 * null.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object ClearAllInputBank : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedCorporateExpenseBank = null
    }
}
