/*
 * Returns the bank read through getCachedCorporateExpenseBank on Services, or null when that
 * property holds no bank.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBank

object GoToCachedBank : (Services) -> ResponseExpenseBank? {

    override fun invoke(services: Services): ResponseExpenseBank? {
        return services.getCachedCorporateExpenseBank
    }
}
