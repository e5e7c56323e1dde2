/*
 * Returns true only when cachedExpenseList on Services is null, so a cached but empty list yields
 * false.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object BiometricExpenseListEmpty : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.cachedExpenseList == null
    }
}
