/*
 * Keeps a bank list response and, when invoked, copies its bankList into cachedExpenseBankList on
 * Services, replacing any earlier value.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBankList

class GetBankListCache(private val response: ResponseExpenseBankList) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedExpenseBankList = response.bankList
    }
}
