/*
 * Holds a response and, when invoked, caches the first tigoEntities element in
 * services.cachedEntitySavings; a null or empty list makes the call throw.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse

internal class HandleResultsHbbInfo(private val response: EntitiesResponse) :
    ((Services) -> Unit) {
    override fun invoke(services: Services) {
        services.cachedEntitySavings = response.tigoEntities!![0]
    }
}
