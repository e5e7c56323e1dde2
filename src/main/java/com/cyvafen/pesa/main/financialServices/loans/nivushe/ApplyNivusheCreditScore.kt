/*
 * Stores the credit score from a fetched response in the Services cache when invoked with
 * Services.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCreditScore

class ApplyNivusheCreditScore(private val score: ResponseNivusheCreditScore) :
    (Services)->Unit {
    override fun invoke(services: Services) {
        // A response without a score is cached as an empty string rather than null.
        services.setCachedNivusheCreditScore(score.creditScore ?: "")
    }
}
