/*
 * Reads the cached auto-settlements data from Services as a function object; the result is
 * nullable, so callers must handle a missing value.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsData

internal object CachedAutoSettlementsDataSelector : (Services) -> ResponseAutoSettlementsData? {

    override fun invoke(services: Services): ResponseAutoSettlementsData? {
        return services.getCachedAutoSettlementsData
    }

}
