/*
 * Returns the cached expense bank list from Services, passing on null when no list is cached.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBank

object ExpenseBankListLookup : (Services) -> List<ResponseExpenseBank>? {
    override fun invoke(services: Services) = services.getCachedExpenseBankList
}
