/*
 * Keeps the fee-calculation response given at construction and, when invoked with Services, writes
 * that response's fee into Services.cachedFee, replacing any earlier value.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingFeeCalculation

@PublishedApi
internal class CachedFeeSetter(private val response: ResponseTicketingFeeCalculation) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedFee = response.fee
    }

}
