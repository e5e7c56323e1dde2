/*
 * Writes expenseDetails from a held expense list response into cachedExpenseList, overwriting the
 * earlier value; BiometricExpenseListEmpty checks that field for null.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseList

class GetExpenseListCache(private val response: ResponseExpenseList) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedExpenseList = response.expenseDetails
    }
}
