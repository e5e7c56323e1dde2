/*
 * Returns the cached list of auto-settlements data held by Services; the list itself may be null,
 * so a missing list differs from an empty one.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsData

internal object ExistingListDataSelector : (Services) -> List<ResponseAutoSettlementsData>? {

    override fun invoke(services: Services): List<ResponseAutoSettlementsData>? {
        return services.getCachedAutoSettlementsList
    }

}
