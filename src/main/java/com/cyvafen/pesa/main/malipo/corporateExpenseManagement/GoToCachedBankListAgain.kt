/*
 * Reads getCachedExpenseBankList from Services and applies orEmpty, so a missing cache comes back
 * as an empty list rather than null.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBank

object GoToCachedBankListAgain : (Services) -> List<ResponseExpenseBank> {

    override fun invoke(services: Services): List<ResponseExpenseBank> {
        return services.getCachedExpenseBankList.orEmpty()
    }
}
