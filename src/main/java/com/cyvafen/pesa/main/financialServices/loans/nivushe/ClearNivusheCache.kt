/*
 * Marks both cache entries as absent by writing the values that NivusheProductInfoCached and
 * NivusheCreditScoreCached test against.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services

object ClearNivusheCache: (Services)->Unit {
    override fun invoke(services: Services) {
        services.setCachedNivusheProductInfo(null)
        services.setCachedNivusheCreditScore("0")
    }
}
