/*
 * Returns the same cached auto-settlements data as CachedAutoSettlementsDataSelector, read from
 * Services; callers must handle a null result.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsData

internal object CachedAutoSettlementsDataSelectorSetUp : (Services) -> ResponseAutoSettlementsData? {

    override fun invoke(services: Services): ResponseAutoSettlementsData? {
        return services.getCachedAutoSettlementsData
    }

}
