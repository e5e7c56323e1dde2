/*
 * When invoked, copies initiatorList from a held initiator response into
 * cachedExpenseInitaitorList on Services, replacing any value cached before.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseInitiatorList

class GetInitiatorListCache(private val response: ResponseExpenseInitiatorList) : (Services) -> Unit{

    override fun invoke(services : Services) {
       services.cachedExpenseInitaitorList = response.initiatorList
    }
}
