/*
 * Returns the bank list from getCachedExpenseBankList; orEmpty turns a null cache into an empty
 * list, so callers never receive null.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBank

object GoToCachedBankList : (Services) -> List<ResponseExpenseBank> {

    override fun invoke(services: Services): List<ResponseExpenseBank> {
        return services.getCachedExpenseBankList.orEmpty()
    }
}
