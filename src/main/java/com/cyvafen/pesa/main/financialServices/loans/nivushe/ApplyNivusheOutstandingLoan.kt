/*
 * Caches an outstanding-loan response in Services, then hands ClearNivusheCache to the fragment so
 * the cached product info and credit score get reset.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCheckOutstanding
import com.cyvafen.pesa.fromServices

class ApplyNivusheOutstandingLoan(private val outstanding: ResponseNivusheCheckOutstanding, private val fragment: NivusheFragment) :
    (Services)->Unit {
    override fun invoke(services: Services) {
        services.setCachedNivusheCheckOutstanding(outstanding)
        // Once ClearNivusheCache is applied, NivusheProductInfoCached and NivusheCreditScoreCached
        // both return false.
        fragment.fromServices(ClearNivusheCache)
    }
}
