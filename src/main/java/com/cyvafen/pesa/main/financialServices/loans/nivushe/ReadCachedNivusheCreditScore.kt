/*
 * Returns the cached credit score string as stored, which is "0" after ClearNivusheCache.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services

object ReadCachedNivusheCreditScore: (Services)->String {
    override fun invoke(services: Services) = services.getCachedNivusheCreditScore
}
