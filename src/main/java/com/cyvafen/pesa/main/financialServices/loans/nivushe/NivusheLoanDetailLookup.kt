/*
 * Exposes the product cached on the services object as a lookup function; callers must handle a
 * null result.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.NivusheProduct

internal object NivusheLoanDetailLookup : (Services) -> NivusheProduct? {
    override fun invoke(services: Services): NivusheProduct? {
        return services.getCachedNivusheProduct
    }
}
