/*
 * Sets cachedCorporateExpenseBank on Services to null, the same step that ClearAllInputBank
 * performs.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object GoToClearBank: (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedCorporateExpenseBank = null
    }

}
