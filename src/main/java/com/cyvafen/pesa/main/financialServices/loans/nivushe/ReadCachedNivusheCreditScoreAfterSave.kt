/*
 * Reads the same cached credit score as ReadCachedNivusheCreditScore, using identical code.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services

object ReadCachedNivusheCreditScoreAfterSave: (Services)->String {
    override fun invoke(services: Services) = services.getCachedNivusheCreditScore
}
